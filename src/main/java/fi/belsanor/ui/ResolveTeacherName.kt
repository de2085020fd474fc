/*
 * Returns LookupStore.resolveTeacher's result for a teacher abbreviation, adding no handling.
 */
package fi.belsanor.ui

import fi.belsanor.data.LookupStore

internal fun resolveTeacherName(abbrev: String): String = LookupStore.resolveTeacher(abbrev)
