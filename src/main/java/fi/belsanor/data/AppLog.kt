package fi.belsanor.data

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/** The app's own log, kept in memory for the logs screens. */
object AppLog {
    /** One line of the log; [level] is "info" or "warn". */
    class Entry(val timestampMs: Long, val level: String, val tag: String, val message: String)

    /** Oldest first. A snapshot list, so a screen that lists it follows new lines and [clear]. */
    val entries: SnapshotStateList<Entry> = mutableStateListOf()

    fun info(tag: String, message: String) = add("info", tag, message)

    fun warn(tag: String, message: String) = add("warn", tag, message)

    fun clear() = entries.clear()

    private fun add(level: String, tag: String, message: String) {
        entries.add(Entry(System.currentTimeMillis(), level, tag, message))
    }
}
