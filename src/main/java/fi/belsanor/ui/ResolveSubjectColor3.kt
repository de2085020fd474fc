package fi.belsanor.ui

import fi.belsanor.data.LookupStore

/**
 * File-scoped copy; other files' resolveSubjectColor functions are independent declarations.
 */
private fun resolveSubjectColor(code: String): String = LookupStore.resolveSubjectColor(code)
