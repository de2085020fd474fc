/*
 * Stores the given room id in the pendingRoomId property of MapNavIntent.
 */
package fi.belsanor.ui

internal object PendingRoomSetter : (String) -> Unit {
    override fun invoke(value: String) {
        MapNavIntent.pendingRoomId = value
    }
}
