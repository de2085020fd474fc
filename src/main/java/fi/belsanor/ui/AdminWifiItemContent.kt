/*
 * Builds a row renderer that destructures the triple at the given index and passes all three
 * values to ApRow.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

fun adminWifiItemContent(items: List<Triple<String, String, Int>>): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val (ssid, bssid, rssi) = items[index]
    ApRow(ssid, bssid, rssi)
}
