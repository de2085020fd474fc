/*
 * Shares a room as plain text through the system chooser: the room number plus a link keyed by id.
 */
package fi.belsanor.ui

import android.content.Context
import android.content.Intent

internal fun shareRoom(ctx: Context, lang: String, num: String, id: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(
            Intent.EXTRA_TEXT,
            "${if (lang == "fi") "Luokka" else "Room"} $num · https://www.roomfinder.example/?room=$id"
        )
    }
    // Any exception from launching the chooser is swallowed, so a failed share silently does
    // nothing.
    try {
        ctx.startActivity(Intent.createChooser(intent, if (lang == "fi") "Jaa luokka" else "Share room"))
    } catch (_: Exception) {}
}
