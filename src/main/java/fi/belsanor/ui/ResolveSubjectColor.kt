package fi.belsanor.ui

import fi.belsanor.data.LookupStore

/**
 * Returns whatever color string LookupStore gives for the code.
 */
internal fun resolveSubjectColor(code: String): String = LookupStore.resolveSubjectColor(code)
