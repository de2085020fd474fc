/*
 * Renders an error card: the given message in semibold text above a retry button that calls
 * reloadRooms with the caller's scope and state holders. Nothing here changes those states
 * directly; the button only forwards them on click.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

@Composable
internal fun ErrorCardContent(
    message: String,
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    errorState: MutableState<String?>,
    rooms: MutableState<List<JsonObject>>,
    refreshing: MutableState<Boolean>,
    lang: String,
) {
    Column(Modifier.padding(14.dp)) {
        Text(message, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        TextButton(onClick = { reloadRooms(scope, loading, errorState, rooms, refreshing) }) {
            // Only the exact code "fi" selects Finnish; any other lang value, including an empty
            // or uppercase one, falls back to English.
            Text(if (lang == "fi") "Yritä uudelleen" else "Try again")
        }
    }
}
