package fi.belsanor.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun HomeScreen(
    onOpenFeedback: () -> Unit,
    onOpenNews: () -> Unit,
    onOpenBugReport: () -> Unit,
    onOpenLunch: () -> Unit,
    onOpenTimetable: () -> Unit,
    onOpenMap: () -> Unit,
    onOpenRooms: () -> Unit,
) {
    val fi = LanguageState.current == "fi"
    Column {
        Text(
            if (fi) "Koti" else "Home",
            Modifier.padding(16.dp),
            style = MaterialTheme.typography.titleLarge,
        )
        // Until the home dashboard lands, the ways to the news and the lunch menu.
        TextButton(onOpenNews) { Text(if (fi) "Tiedotteet" else "Announcements") }
        TextButton(onOpenLunch) { Text(if (fi) "Lounas" else "Lunch") }
    }
}
