package fi.belsanor.ui

import fi.belsanor.data.LookupStore

/**
 * The subject's name from LookupStore, or the code itself when it is unknown.
 */
internal fun resolveSubjectName(code: String): String = LookupStore.resolveSubject(code)
