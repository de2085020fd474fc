package fi.belsanor.ui

/** Negates its argument. */
object RouteCardEnterOffset : (Int) -> Int {
    /**
     * Int.MIN_VALUE maps to itself, because its negation overflows.
     */
    override fun invoke(value: Int): Int = -value
}
