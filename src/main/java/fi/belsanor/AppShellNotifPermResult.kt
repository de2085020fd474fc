package fi.belsanor

/**
 * Result callback of the notification permission request; the result is ignored.
 */
internal val AppShellNotifPermResult: (Boolean) -> Unit = { _ -> }
