/*
 * A single stateless callback that ignores every invocation.
 */
package fi.belsanor.ui

private object SettingsScreenNoOp : () -> Unit {
    override fun invoke() {}
}
