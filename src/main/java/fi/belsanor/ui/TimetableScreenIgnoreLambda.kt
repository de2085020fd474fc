/*
 * String callback that accepts any value and does nothing with it.
 */
package fi.belsanor.ui

internal object TimetableScreenIgnoreLambda : (String) -> Unit {
    override operator fun invoke(it: String) {
    }
}
