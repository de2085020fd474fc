/*
 * An immutable value grouping Slack and FCM setup flags, boolean-keyed rules, device IDs and JSON
 * history.
 */
package fi.belsanor.ui

import kotlinx.serialization.json.JsonObject

data class AlertsData(
    val slackConfigured: Boolean,
    val slackHint: String?,
    val fcmConfigured: Boolean,
    val rules: Map<String, Boolean>,
    val deviceIds: List<String>,
    val history: List<JsonObject>,
)
