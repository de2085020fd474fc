/*
 * Returns LookupStore.resolveTeacherUrl's string for a teacher abbreviation, with no extra
 * handling.
 */
package fi.belsanor.ui

import fi.belsanor.data.LookupStore

internal fun resolveTeacherUrl(abbrev: String): String = LookupStore.resolveTeacherUrl(abbrev)
