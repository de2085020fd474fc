package fi.belsanor.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

// Copies the report text to the clipboard and confirms with a toast.
internal class CopyAction(
  private val ctx: android.content.Context,
  private val text: String,
  private val isFi: Boolean,
) : () -> Unit {
  override fun invoke() {
    // Cast with as?, so if no ClipboardManager comes back the copy is skipped.
    val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    // "alert" is the clip's label; only the text is pasted.
    cm?.setPrimaryClip(ClipData.newPlainText("alert", text))
    Toast.makeText(ctx, if (isFi) "Kopioitu" else "Copied", Toast.LENGTH_SHORT).show()
  }
}
