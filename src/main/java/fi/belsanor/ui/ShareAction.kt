package fi.belsanor.ui

import android.content.Context
import android.content.Intent

// Opens the system share sheet with the report text; failures are ignored.
internal class ShareAction(
  private val ctx: Context,
  private val text: String,
) : () -> Unit {
  override fun invoke() {
    val send = Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_TEXT, text) }
    // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; any throw is swallowed.
    try { ctx.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (_: Throwable) {}
  }
}
