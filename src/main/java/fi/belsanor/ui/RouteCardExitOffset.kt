package fi.belsanor.ui

/** Negates its argument. */
object RouteCardExitOffset : (Int) -> Int {
    /**
     * Negation overflows for Int.MIN_VALUE, which is returned unchanged.
     */
    override fun invoke(value: Int): Int = -value
}
