/*
 * Renders a padded live-signal panel from shared state holding (label, kind, rssi) triples: a
 * small bold header, then one SignalRow per triple.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.LiveSignalsContent(
    liveTopSignals: MutableState<List<Triple<String, String, Int>>>,
) {
    Column(Modifier.padding(12.dp)) {
        Text("TOP 5 SIGNALS · LIVE", color = MaterialTheme.colorScheme.primary,
            fontSize = 10.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // Rows follow list order; an empty list leaves only the header and spacer.
        for ((label, kind, rssi) in liveTopSignals.value) {
            // Empty or whitespace-only labels show as "(hidden)"; kind and rssi pass through
            // unchanged.
            SignalRow(label.ifBlank { "(hidden)" }, kind, rssi)
        }
    }
}
