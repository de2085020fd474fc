/*
 * Draws the header row of the admin announcements list: a title with the number of loaded
 * announcements and a refresh button. The count comes from recent, so it follows that list as it
 * changes. The button only increments refreshTrigger, so any reload must come from code that
 * watches that counter.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.serialization.json.JsonObject

@Composable
internal fun AdminAnnouncementsHeader(
    isFi: Boolean,
    recent: MutableState<List<JsonObject>>,
    refreshTrigger: MutableIntState,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 4.dp, top = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The count is the size of the list, so three items give "Announcements · 3". Weight 1f
        // makes the title fill the row and pushes the button to the end.
        Text(
            "${if (isFi) "Ilmoitukset" else "Announcements"} · ${recent.value.size}",
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.weight(1f),
        )
        // The lambda is remembered, so each recomposition reuses the same instance, and each tap
        // raises the counter by one.
        IconButton(
            onClick = remember { { refreshTrigger.intValue++ } },
        ) {
            Icon(Icons.Outlined.Refresh, contentDescription = if (isFi) "Päivitä" else "Refresh", modifier = Modifier.size(18.dp))
        }
    }
}
