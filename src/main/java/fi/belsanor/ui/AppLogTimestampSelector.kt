package fi.belsanor.ui

import fi.belsanor.data.AppLog

import kotlin.jvm.internal.Lambda

// Uses the entry timestamp as the list item key.
private object AppLogTimestampSelector : Lambda<Long>(1),
    Function1<AppLog.Entry, Long> {
    /**
     * Entries with equal timestampMs get equal keys, and a lazy list rejects duplicate keys.
     */
    override fun invoke(it: AppLog.Entry): Long {
        return it.timestampMs
    }
}
