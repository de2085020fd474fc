/*
 * Shows the home screen's quick chips as a lazy list item by passing the language and five
 * navigation callbacks unchanged to QuickChipRow.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.HomeScreenQuickChipsContent(lang: String, onOpenRooms: () -> Unit, onOpenBuildings: () -> Unit, onOpenTimetable: () -> Unit, onOpenLunch: () -> Unit, onOpenAnnouncements: () -> Unit) {
    QuickChipRow(lang, onOpenRooms, onOpenBuildings, onOpenTimetable, onOpenLunch, onOpenAnnouncements)
}
