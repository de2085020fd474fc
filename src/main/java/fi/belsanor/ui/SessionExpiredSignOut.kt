/*
 * Forwards each call straight to the sign-out callback given at construction.
 */
package fi.belsanor.ui

internal class SessionExpiredSignOut(
    private val onSignOut: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSignOut()
    }
}
