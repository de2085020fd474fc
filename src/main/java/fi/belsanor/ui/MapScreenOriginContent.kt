/*
 * Renders the origin and destination panel of a map screen as a composable that reads and writes
 * state holders owned by the caller, keeping no state of its own. showOriginSearch chooses between
 * two layouts. The expanded layout shows a search field, a GPS option and filtered room and
 * building matches. The collapsed layout shows the origin, a connector line and the destination.
 * Click handlers come from helper factories that receive the same holders, so choosing an item or
 * closing the search writes back to them and the next recomposition switches layout; text is
 * Finnish when lang equals "fi" and English for any other value.
 */
package fi.belsanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Business
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.MeetingRoom
import androidx.compose.material.icons.outlined.MyLocation
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import org.maplibre.android.geometry.LatLng

/**
 * Every parameter except lang and dest is shared MutableState, so the caller must pass the same
 * holders across recompositions for writes made here to persist. dest only supplies the collapsed
 * destination label, while destination is the holder that the edit button rewrites.
 */
@Composable
internal fun MapScreenOriginContent(
                showOriginSearch: MutableState<Boolean>,
                originSearchQuery: MutableState<String>,
                lang: String,
                origin: MutableState<JsonObject?>,
                originIsMyLoc: MutableState<Boolean>,
                rooms: MutableState<List<JsonObject>>,
                buildings: MutableState<List<JsonObject>>,
                myLocation: MutableState<LatLng?>,
                dest: JsonObject,
                destination: MutableState<JsonObject?>
) {
  Column(
          Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
  ) {
    // Expanded state — show search field
    if (showOriginSearch.value) {
      // Only the text field is weighted, so it takes whatever width is left after the fixed 18dp
      // icon, the two spacers and the 32dp close button.
      Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
                Icons.Outlined.Search,
                null,
                Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary
        )
        Spacer(Modifier.width(8.dp))
        // originSearchQuery is both the field's value and the source of the result filter below,
        // so each edit written through onValueChange recomposes the match list.
        OutlinedTextField(
                value = originSearchQuery.value,
                onValueChange = OriginSearchQueryUpdater(originSearchQuery),
                modifier = Modifier.weight(1f),
                textStyle = androidx.compose.ui.text.TextStyle(fontSize = 13.sp),
                placeholder = { SearchOriginPlaceholder(lang)() },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors =
                        OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = MaterialTheme.colorScheme.primary,
                                unfocusedBorderColor = MaterialTheme.colorScheme.outlineVariant
                        )
        )
        Spacer(Modifier.width(6.dp))
        // The close handler is built from showOriginSearch and originSearchQuery, the same two
        // holders that keep this expanded layout on screen.
        IconButton(
                onClick = ResetOriginSearch(showOriginSearch, originSearchQuery),
                modifier = Modifier.size(32.dp)
        ) {
          Icon(
                  Icons.Outlined.Close,
                  null,
                  Modifier.size(18.dp),
                  tint = MaterialTheme.colorScheme.onSurfaceVariant
          )
        }
      }
      Spacer(Modifier.height(6.dp))
      // "My location" quick option
      Row(
              Modifier.fillMaxWidth()
                      .clip(RoundedCornerShape(10.dp))
                      .clickable(onClick = ClearOrigin(origin, originIsMyLoc, showOriginSearch, originSearchQuery))
                      .padding(horizontal = 8.dp, vertical = 8.dp),
              verticalAlignment = Alignment.CenterVertically
      ) {
        // This green tint uses the same colour constant as the GPS icon in the collapsed row, so
        // the GPS option looks the same in both layouts.
        Icon(
                Icons.Outlined.MyLocation,
                null,
                Modifier.size(16.dp),
                tint = Color(0xFF10B981)
        )
        Spacer(Modifier.width(10.dp))
        Text(
                if (lang == "fi") "Sijaintisi (GPS)" else "Your location (GPS)",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
        )
      }
      // Room + building search results
      val q = originSearchQuery.value.trim().lowercase()
      // q is trimmed and lowercased, so "  A1 " is matched as "a1", and a query of only spaces
      // shows no results, just the GPS row.
      if (q.isNotBlank()) {
        // A room matches when its label or its roomNumber primitive contains q. A missing or
        // non-primitive roomNumber becomes an empty string, which cannot contain a non-blank q. At
        // most five rooms are kept.
        val filteredRooms =
                rooms.value
                        .filter { r ->
                          roomLabel(r).lowercase().contains(q) ||
                                  ((r["roomNumber"] as? JsonPrimitive)?.contentOrNull ?: "")
                                          .lowercase()
                                          .contains(q)
                        }
                        .take(5)
        // Buildings match on the localized name or the short name and are capped at three, so at
        // most eight rows appear, rooms first. isRoom is decided only by whether the object has a
        // roomNumber or floor key.
        val filteredBuildings =
                buildings
                        .value
                        .filter { b ->
                          nameOf(b, lang).lowercase().contains(q) ||
                                  shortName(b).lowercase().contains(q)
                        }
                        .take(3)
        (filteredRooms + filteredBuildings).forEach { item ->
          val isRoom = item.containsKey("roomNumber") || item.containsKey("floor")
          // Clicking a result hands that exact JsonObject, together with the origin holders, to
          // SelectOriginItem.
          Row(
                  Modifier.fillMaxWidth()
                          .clip(RoundedCornerShape(10.dp))
                          .clickable(onClick = SelectOriginItem(item, origin, originIsMyLoc, showOriginSearch, originSearchQuery))
                          .padding(horizontal = 8.dp, vertical = 8.dp),
                  verticalAlignment = Alignment.CenterVertically
          ) {
            // The icon and label follow isRoom: roomLabel with a room icon when either key is
            // present, otherwise nameOf with a building icon.
            Icon(
                    if (isRoom) Icons.Outlined.MeetingRoom else Icons.Outlined.Business,
                    null,
                    Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.primary
            )
            Spacer(Modifier.width(10.dp))
            Text(
                    if (isRoom) roomLabel(item) else nameOf(item, lang),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 13.sp
            )
          }
        }
      }
    } else {
      // Collapsed: show origin as label + search icon
      Row(
              Modifier.fillMaxWidth()
                      .clip(RoundedCornerShape(10.dp))
                      .clickable(onClick = ShowOriginSearch(showOriginSearch))
                      .padding(4.dp),
              verticalAlignment = Alignment.CenterVertically
      ) {
        // The whole collapsed row, not just the trailing search icon, is clickable and passes
        // showOriginSearch to ShowOriginSearch to reopen the expanded layout.
        Icon(
                Icons.Outlined.MyLocation,
                null,
                Modifier.size(16.dp),
                tint = Color(0xFF10B981)
        )
        Spacer(Modifier.width(10.dp))
        // The text is dimmed to onSurfaceVariant only in the prompt case, when the GPS flag is
        // false and origin is null.
        Text(
                text =
                        when {
                          // Branch order matters because the GPS flag wins over any stored origin.
                          // With originIsMyLoc true and myLocation null, the second branch shows
                          // the finding text. A stored origin's name appears only when the flag is
                          // false.
                          originIsMyLoc.value && myLocation.value != null ->
                                  if (lang == "fi") "Sijaintisi" else "Your location"
                          originIsMyLoc.value ->
                                  if (lang == "fi") "Sijaintisi (haetaan…)"
                                  else "Your location (finding…)"
                          // The non-null assertion relies on the null check in this same branch
                          // condition.
                          origin.value != null -> nameOf(origin.value!!, lang)
                          else -> if (lang == "fi") "Napauta valitaksesi lähtöpaikka" else "Tap to set origin"
                        },
                modifier = Modifier.weight(1f),
                color =
                        if (originIsMyLoc.value || origin.value != null)
                                MaterialTheme.colorScheme.onSurface
                        else MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
        )
        Icon(
                Icons.Outlined.Search,
                null,
                Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
      }
      // Visual connecting line + destination row
      Row(Modifier.padding(start = 11.dp), verticalAlignment = Alignment.Top) {
        // The 2dp bar gets 11dp start padding, which centres it at 12dp. That matches the centre
        // of the 16dp icons inside the 4dp-padded rows above and below, so the line joins the
        // origin and destination icons.
        Box(
                Modifier.width(2.dp).height(14.dp).background(MaterialTheme.colorScheme.outlineVariant)
        )
      }
      Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Outlined.LocationOn, null, Modifier.size(16.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(10.dp))
        // The shown name comes from dest, not from the destination holder, so the edit swap
        // changes holders without changing this label directly. In the swap, tmp keeps the old
        // destination, destination takes origin (the if-expression yields origin.value in both
        // cases), origin takes the old destination, and the GPS flag is cleared so the collapsed
        // label falls through to the origin's name. The button is enabled only while origin is
        // non-null, so this swap never writes null into destination.
        Text(
                nameOf(dest, lang),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
        )
        // Edit destination button
        IconButton(
                onClick = {
                  // Swap destination and origin so user can change destination
                  val tmp = destination.value
                  destination.value = if (origin.value != null) origin.value else null
                  origin.value = tmp
                  originIsMyLoc.value = false
                },
                // With my location as origin there is nothing to swap in as the destination.
                enabled = origin.value != null,
                modifier = Modifier.size(28.dp)
        ) { Icon(Icons.Rounded.Edit, if (lang == "fi") "Muokkaa kohdetta" else "Edit destination", Modifier.size(14.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant) }
      }
    }
  }
}
