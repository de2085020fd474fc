package fi.belsanor.ui

/** Yksi lukujärjestyksen tunti HomeScreenille. */
internal data class HomeTimetableLesson(
    val subject: String,
    val startHhmm: String,
    val endHhmm: String,
    val roomNumber: String,
    val roomId: String = "",
    val teacher: String = "",
)
