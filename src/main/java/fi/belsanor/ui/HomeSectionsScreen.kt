/*
 * Lets the user reorder the home dashboard's sections and switch each one on or off, saving after
 * every change. One HomeLayout is held in remembered state and loaded from HomeSectionPrefs on
 * first composition. Each arrow button or switch builds a new section list from the current one
 * and passes it to update, which replaces the state and saves it. Rows are read from layout.value,
 * so the list recomposes in the new order right after each update.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/** Settings' "Customize home": show, hide and reorder the home sections, saved at each change. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeSectionsScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val isFi = LanguageState.current == "fi"
    // remember means load runs only on first composition, so the saved layout is read once per
    // visit to this screen.
    val layout = remember { mutableStateOf(HomeSectionPrefs.load(ctx)) }
    // State is replaced before the save, and the save writes that same new layout, so the screen
    // and the stored prefs never diverge after a change.
    fun update(sections: List<Pair<HomeSection, Boolean>>) {
        layout.value = HomeLayout(sections)
        HomeSectionPrefs.save(ctx, layout.value)
    }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(if (isFi) "Etusivun osiot" else "Home sections") },
            navigationIcon = { IconButton(onClick = onBack, content = HomeSectionsScreenIcons.backArrow) },
        )
    }) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // Each element is a Pair of section and visibility, destructured here; the index i
            // drives the move buttons.
            itemsIndexed(layout.value.sections) { i, (section, visible) ->
                val sections = layout.value.sections
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(if (isFi) section.fi else section.en, Modifier.weight(1f))
                    // removeAt returns the item it removes, and add puts it back one slot earlier.
                    // For [A, B, C] with i = 2: removing C leaves [A, B], adding at 1 gives [A, C,
                    // B]. Disabled at i = 0, where i - 1 would be -1.
                    IconButton(onClick = { update(sections.toMutableList().apply { add(i - 1, removeAt(i)) }) }, enabled = i > 0) {
                        Icon(Icons.Outlined.KeyboardArrowUp, if (isFi) "Ylös" else "Move up")
                    }
                    // For [A, B, C] with i = 0: removing A leaves [B, C], adding at 1 gives [B, A,
                    // C]. On the last row, i + 1 would be past the shortened list, so the button
                    // is disabled there.
                    IconButton(onClick = { update(sections.toMutableList().apply { add(i + 1, removeAt(i)) }) }, enabled = i < sections.lastIndex) {
                        Icon(Icons.Outlined.KeyboardArrowDown, if (isFi) "Alas" else "Move down")
                    }
                    // Only the pair whose enum matches this row gets the new flag; order and the
                    // other flags are kept.
                    Switch(visible, { on -> update(sections.map { if (it.first == section) section to on else it }) })
                }
            }
        }
    }
}
