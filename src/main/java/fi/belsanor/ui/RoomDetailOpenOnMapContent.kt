/*
 * Fills the open-on-map button row with an open-in-new icon, a 6 dp gap and a semibold label, in
 * Finnish only when lang is exactly "fi".
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// content of the open-on-map Button
@Composable
internal fun RowScope.RoomDetailOpenOnMapContent(lang: String) {
    // The icon has no content description, so accessibility services read only the label beside
    // it.
    Icon(Icons.AutoMirrored.Outlined.OpenInNew, contentDescription = null)
    Spacer(Modifier.width(6.dp))
    Text(if (lang == "fi") "Avaa kartalla" else "Open on map", fontWeight = FontWeight.SemiBold)
}
