/*
 * Provides a stateless callback that does nothing when invoked.
 */
package fi.belsanor.ui

private object EmptyAdminUsersAction : () -> Unit {
    override fun invoke() = Unit
}
