package fi.belsanor.ui

/** Default content type for the scan result rows: none. */
val adminWifiDefaultContentType: (Any?) -> Any? = { null }
