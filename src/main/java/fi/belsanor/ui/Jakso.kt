/*
 * Serializable named period, identified by id, with start and end dates held as plain strings.
 */
package fi.belsanor.ui

import kotlinx.serialization.Serializable

@Serializable
data class Jakso(val id: String, val name: String, val startDate: String, val endDate: String)
