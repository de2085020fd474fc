/*
 * A click callback that passes a non-null id to onOpen and ignores a null id.
 */
package fi.belsanor.ui

internal class OpenAlertAction(private val id: String?, private val onOpen: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        id?.let { onOpen(it) }
    }
}
