/*
 * Function object that returns its integer argument unchanged, so 7 maps to 7.
 */
package fi.belsanor.ui

internal object IntIdentity : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
