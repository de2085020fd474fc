package fi.belsanor.ui

import java.time.LocalDate

/** Yksi lounaspäivä: otsikko, päivä ja sen ruoat. */
data class LunchDay(val label: String, val date: LocalDate?, val dishes: List<Dish>)
