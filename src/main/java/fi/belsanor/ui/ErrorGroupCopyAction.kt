/*
 * A click handler that copies one error group's details to the clipboard as plain text, then shows
 * a short toast.
 */
package fi.belsanor.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

internal class ErrorGroupCopyAction(
    private val group: ErrorGroup,
    private val context: Context,
    private val isFi: Boolean,
) : () -> Unit {
    override fun invoke() {
        // A null message, sources, url or stack is dropped, so later lines move up; the events
        // line is always there.
        val text = listOfNotNull(
            group.message,
            "Events: ${group.count}",
            group.sources,
            group.url,
            group.stack,
        ).joinToString("\n")
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(
            ClipData.newPlainText("error", text))
        Toast.makeText(context, if (isFi) "Kopioitu" else "Copied", Toast.LENGTH_SHORT).show()
    }
}
