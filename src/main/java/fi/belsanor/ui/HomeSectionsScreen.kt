package fi.belsanor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun HomeSectionsScreen(onBack: () -> Unit) {
    Text(
        if (LanguageState.current == "fi") "Etusivun osiot" else "Home sections",
        Modifier.padding(16.dp),
        style = MaterialTheme.typography.titleLarge,
    )
}
