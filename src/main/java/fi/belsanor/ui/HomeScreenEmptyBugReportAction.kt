/*
 * A stateless singleton callback; invoking it has no effect at all.
 */
package fi.belsanor.ui

internal object HomeScreenEmptyBugReportAction : Function0<Unit> {
    override fun invoke() {
    }
}
