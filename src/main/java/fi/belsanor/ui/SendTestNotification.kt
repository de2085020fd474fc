package fi.belsanor.ui

import android.content.Context

/**
 * Sends a test notification, letting the user check that notifications are delivered.
 */
internal class SendTestNotification(private val ctx: Context, private val isFi: Boolean) :
    () -> Unit {
    override fun invoke() {
        // isFi is passed on unchanged.
        sendTestNotification(ctx, isFi)
    }
}
