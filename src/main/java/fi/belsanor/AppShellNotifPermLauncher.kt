package fi.belsanor

/**
 * Result callback of the notification permission request; the result is ignored.
 */
internal val AppShellNotifPermLauncher: (Boolean) -> Unit = { _ -> }
