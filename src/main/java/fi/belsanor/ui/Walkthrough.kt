/*
 * Shows a three-page tour dialog once, after setup has set a pending flag.
 * schedulePostSetupWalkthrough writes the flag. PostSetupWalkthrough reads it into state when it
 * first composes and steps an index through tour. On the last page it clears both the stored flag
 * and the state, so the dialog disappears and stays gone on later launches.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * The same prefs file that holds the onboarding "done" flag, under a different key, so the two
 * flags are independent.
 */
private const val PREFS = "ksyk_onboarding"
private const val KEY = "walkthrough_pending"

/** After setup (the Wilma calendar connected), the shell shows a short tour the next time it is open. */
fun schedulePostSetupWalkthrough(ctx: Context) {
    ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, true).apply()
}

/**
 * Pages show in list order, so the index runs from 0 to 2.
 */
private val tour = listOf(
    Page(Icons.Outlined.Home, ONBOARD_BLUE, "Koti", "Home", "Päiväsi yhdellä silmäyksellä.", "Your day at a glance.",
        listOf("Nykyinen ja seuraava tunti", "Uusimmat tiedotteet"), listOf("Current and next lesson", "Latest news")),
    Page(Icons.Outlined.CalendarMonth, ONBOARD_GREEN, "Lukkari", "Timetable", "Wilman tunnit ovat nyt täällä.",
        "Your Wilma lessons are here now.", listOf("Vaihda päivää ja viikkoa", "Napauta tuntia nähdäksesi tiedot"),
        listOf("Switch day and week", "Tap a lesson for its details")),
    Page(Icons.Outlined.Map, ONBOARD_VIOLET, "Kartta", "Map", "Löydä luokkasi kampukselta.", "Find your room on campus.",
        listOf("Hae luokkaa", "Reitti perille"), listOf("Search a room", "Route there")),
)

/** The scheduled tour, page by page; finishing it clears the schedule. */
@Composable
fun PostSetupWalkthrough() {
    val ctx = LocalContext.current
    val prefs = remember { ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE) }
    // Read once when the composable enters composition; later changes to the stored flag are not
    // seen until it is composed anew.
    val pending = remember { mutableStateOf(prefs.getBoolean(KEY, false)) }
    val index = remember { mutableIntStateOf(0) }
    if (!pending.value) return
    // Any language other than "fi", null included, shows the English texts.
    val fi = LanguageState.current == "fi"
    val page = tour[index.intValue]
    val last = index.intValue == tour.lastIndex
    // The dismiss request does nothing, so back or an outside tap can't skip the tour; only the
    // button moves it on.
    AlertDialog(
        onDismissRequest = {},
        icon = { Icon(page.icon, null, Modifier.size(40.dp), tint = page.accent) },
        title = { Text(if (fi) page.titleFi else page.titleEn) },
        text = {
            Column(Modifier.fillMaxWidth()) {
                Text(if (fi) page.bodyFi else page.bodyEn, Modifier.padding(bottom = 8.dp))
                for (b in if (fi) page.bulletsFi else page.bulletsEn) Text("• $b")
            }
        },
        confirmButton = {
            TextButton({
                // On the last page (index 2) the flag is cleared both in prefs and in state;
                // otherwise the index advances.
                if (last) {
                    prefs.edit().putBoolean(KEY, false).apply()
                    pending.value = false
                } else index.intValue++
            }) { Text(if (last) (if (fi) "Valmis" else "Done") else (if (fi) "Seuraava" else "Next")) }
        },
    )
}
