package fi.belsanor.ui

import fi.belsanor.data.LookupStore

/**
 * File-private, so this duplicate name compiles alongside the other copies.
 */
private fun resolveSubjectName(code: String): String = LookupStore.resolveSubject(code)
