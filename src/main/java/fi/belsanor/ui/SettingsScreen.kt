package fi.belsanor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SettingsScreen(
    onOpenSupport: () -> Unit,
    onOpenLogin: () -> Unit,
    onBack: () -> Unit,
    onBackToDesync: () -> Unit,
    onOpenOnboarding: () -> Unit,
    onOpenUpdates: () -> Unit,
    onOpenHomeSections: () -> Unit,
    onOpenLogs: () -> Unit,
    onOpenBeaconCapture: () -> Unit,
) {
    Text(
        if (LanguageState.current == "fi") "Asetukset" else "Settings",
        Modifier.padding(16.dp),
        style = MaterialTheme.typography.titleLarge,
    )
}
