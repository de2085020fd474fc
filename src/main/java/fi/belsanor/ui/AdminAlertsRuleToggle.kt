/*
 * Turns a rule definition into a Boolean callback that passes each new value, together with r.key,
 * the optimistic map, scope, remote and message, to adminAlertsToggleRule.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope

@Suppress("LongParameterList")
internal fun adminAlertsRuleToggle(r: RuleDef, optimistic: SnapshotStateMap<String, Boolean>, scope: CoroutineScope, remote: Remote<AlertsData>, message: MutableState<String?>): (Boolean) -> Unit = { v -> adminAlertsToggleRule(optimistic, scope, remote, message, r.key, v) }
