/*
 * Exit offset function that returns the given value unchanged, so 240 gives 240.
 */
package fi.belsanor.ui

internal object SelectionCardExitOffset : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
