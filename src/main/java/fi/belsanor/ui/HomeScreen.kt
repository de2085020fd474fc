package fi.belsanor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
    Text(
        if (LanguageState.current == "fi") "Koti" else "Home",
        Modifier.padding(16.dp),
        style = MaterialTheme.typography.titleLarge,
    )
}
