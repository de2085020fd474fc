package fi.belsanor.ui

import fi.belsanor.data.LookupStore

/**
 * File-private; returns whatever color string LookupStore gives for the code.
 */
internal fun resolveSubjectColor(code: String): String = LookupStore.resolveSubjectColor(code)
