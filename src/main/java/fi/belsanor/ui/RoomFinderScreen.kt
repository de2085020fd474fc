package fi.belsanor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RoomFinderScreen(onNavigateToMap: () -> Unit) {
    Text(
        if (LanguageState.current == "fi") "Etsi luokka" else "Find a room",
        Modifier.padding(16.dp),
        style = MaterialTheme.typography.titleLarge,
    )
}
