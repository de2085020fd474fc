package fi.belsanor.ui

import android.content.Context

/**
 * The enabled argument is never read; ctx is the only input used.
 */
internal class NotificationToggleAction(
    private val ctx: Context,
) : (Boolean) -> Unit {
    // Either toggle direction opens the system notification settings.
    override fun invoke(enabled: Boolean) {
        openNotifSettings(ctx)
    }
}
