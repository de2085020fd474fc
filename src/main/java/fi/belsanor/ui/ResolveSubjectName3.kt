package fi.belsanor.ui

import fi.belsanor.data.LookupStore

/**
 * Visible only in this file; identical declarations elsewhere stay separate.
 */
private fun resolveSubjectName(code: String): String = LookupStore.resolveSubject(code)
