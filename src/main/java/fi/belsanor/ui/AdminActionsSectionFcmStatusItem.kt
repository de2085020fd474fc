/*
 * Shows a tinted status card as a lazy-list item. On first composition it passes two state holders
 * to FcmStatusLoader, then reads four fields from the loaded JSON object, picks the card colour
 * from them and hands everything to AdminStatusCardContent.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

@Composable
internal fun LazyItemScope.AdminActionsSectionFcmStatusItem(isFi: Boolean) {
    // Stays null until the loader fills it, and while it is null every field read below falls back
    // to null or 0.
    val status = remember { mutableStateOf<JsonObject?>(null) }
    val loading = remember { mutableStateOf(false) }

    // Keyed on Unit, so the load runs once each time the item enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        FcmStatusLoader(loading, status).load()
    }

    val configured = status.value?.get("configured")?.jsonPrimitive?.booleanOrNull
    val error = status.value?.get("initError")?.jsonPrimitive?.contentOrNull
    val total = status.value?.get("totalDevices")?.jsonPrimitive?.intOrNull ?: 0
    val active7d = status.value?.get("active7d")?.jsonPrimitive?.intOrNull ?: 0

    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = when {
                // Checks run in order: red for configured false or an init error, amber for zero
                // devices, green otherwise. Before loading, configured is null and total is 0, so
                // the card starts amber.
                configured == false      -> Color(0xFFEF4444).copy(alpha = 0.08f)
                error != null            -> Color(0xFFEF4444).copy(alpha = 0.08f)
                total == 0               -> Color(0xFFF59E0B).copy(alpha = 0.08f)
                else                     -> Color(0xFF10B981).copy(alpha = 0.08f)
            },
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        AdminStatusCardContent(isFi, configured, error, total, active7d, loading)(this)
    }
}
