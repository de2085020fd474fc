package fi.belsanor.ui

import fi.belsanor.data.LookupStore

/**
 * Private top-level means file-scoped, so same-named copies elsewhere don't clash.
 */
internal fun resolveSubjectName(code: String): String = LookupStore.resolveSubject(code)
