/*
 * Renders a tappable amber warning row in the home screen list while the server is unreachable and
 * no load is running. A tap sets the refresh flag, runs loadHomeData in the given scope with one
 * setter per shared state, and clears the flag once that call returns. The load's own writes to
 * apiOk and loading then decide whether the banner stays.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

// Offline banner shown while the API is unreachable; tapping it reloads the home data.
@Composable
internal fun LazyItemScope.HomeScreenOfflineBanner(apiOk: MutableState<Boolean>, loading: MutableState<Boolean>, refreshing: MutableState<Boolean>, scope: CoroutineScope, ctx: Context, rooms: MutableState<Int?>, buildings: MutableState<Int?>, announcementCount: MutableState<Int?>, recentAnnouncements: MutableState<List<JsonObject>>, hasWilmaSetup: MutableState<Boolean>, todaySchedule: MutableState<List<HomeTimetableLesson>>, tomorrowSchedule: MutableState<List<HomeTimetableLesson>>, currentLesson: MutableState<HomeTimetableLesson?>, nextLesson: MutableState<HomeTimetableLesson?>, lang: String) {
    // The banner is hidden while a load is running, so it never shows during a load even if apiOk
    // is false. It expands in over 300 ms and collapses in 250 ms.
    AnimatedVisibility(
        visible = !apiOk.value && !loading.value,
        enter = fadeIn(tween(300)) + expandVertically(tween(300)),
        exit = fadeOut(tween(250)) + shrinkVertically(tween(250)),
    ) {
        // The clip comes before background and clickable, so both the tint and the ripple follow
        // the 14 dp rounded corners.
        Row(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color(0xFFF59E0B).copy(alpha = 0.12f)).clickable {
            // This is set before the coroutine starts, so the refreshing state turns on at the
            // moment of the tap.
            refreshing.value = true
            // Each lambda writes one MutableState, so the screen recomposes as results arrive. The
            // reset to false runs in the same coroutine after loadHomeData returns.
            scope.launch { loadHomeData(ctx, { rooms.value = it }, { buildings.value = it }, { announcementCount.value = it }, { recentAnnouncements.value = it }, { hasWilmaSetup.value = it }, { apiOk.value = it }, { loading.value = it }, { todaySchedule.value = it }, { tomorrowSchedule.value = it }, { currentLesson.value = it }, { nextLesson.value = it }); refreshing.value = false }
        }.padding(horizontal = 14.dp, vertical = 10.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description because the text next to it carries the message.
            Icon(Icons.Outlined.CloudOff, null, modifier = Modifier.size(18.dp), tint = Color(0xFFF59E0B))
            Spacer(Modifier.width(10.dp))
            // The 1f weight lets the text take all leftover width, which pushes the refresh icon
            // to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                // Only the value "fi" gives Finnish. Any other language code falls back to
                // English.
                Text(if (lang == "fi") "Ei yhteyttä palvelimeen" else "No server connection", color = Color(0xFFF59E0B), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                // The hint uses the theme's variant color, so it stays muted next to the amber
                // title.
                Text(if (lang == "fi") "Näytetään välimuistista · Napauta päivittääksesi" else "Showing cached data · Tap to refresh", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
            }
            Icon(Icons.Outlined.Refresh, null, modifier = Modifier.size(16.dp), tint = Color(0xFFF59E0B))
        }
    }
}
