package fi.belsanor.ui

import fi.belsanor.data.AppLog

// Uses the entry timestamp and its index in the list as the list item key.
internal object AppLogTimestampSelector : Function2<Int, AppLog.Entry, String> {
    /**
     * Entries with equal timestampMs (same millisecond) still get distinct keys through the
     * index, since a lazy list rejects duplicate keys.
     */
    override fun invoke(index: Int, it: AppLog.Entry): String {
        return "${it.timestampMs}-$index"
    }
}
