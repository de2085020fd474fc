package fi.belsanor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun NoMatchesNote(
    lang: String,
) {
    // Only lang exactly "fi" gets Finnish; every other value shows the English text.
    // Muted colour is read from the current Material theme.
    Text(if (lang == "fi") "Ei osumia" else "No matches", modifier = Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
}
