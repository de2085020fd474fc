/*
 * Function object taking a room id that stores the id in MapNavIntent.pendingRoomId, then sets
 * selectedTab to "map", sets subScreen to null and sets mapMounted to true, in that order.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

import fi.belsanor.ui.MapNavIntent

class OpenRoomOnMap(
    private val selectedTab: MutableState<String>,
    private val subScreen: MutableState<String?>,
    private val mapMounted: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(roomId: String) { MapNavIntent.pendingRoomId = roomId; selectedTab.value = "map"; subScreen.value = null; mapMounted.value = true }
}
