package fi.belsanor.ui

import fi.belsanor.data.LookupStore

/**
 * Private to this file, so repeating the name elsewhere compiles.
 */
private fun resolveSubjectColor(code: String): String = LookupStore.resolveSubjectColor(code)
