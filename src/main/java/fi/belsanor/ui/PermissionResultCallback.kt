package fi.belsanor.ui

/**
 * Stateless singleton, so one instance is shared wherever it is registered.
 */
internal object PermissionResultCallback : (Map<String, Boolean>) -> Unit {
    // The permission result is not used.
    override fun invoke(p: Map<String, Boolean>) {}
}
