/*
 * Builds the header row of the news section: the label takes all spare width through weight(1f),
 * which pins the compact button to the right edge, where it calls onOpenAnnouncements.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun AnnouncementsRow(lang: String, onOpenAnnouncements: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Finnish only when lang is exactly "fi"; any other value, including an empty one, gets
        // English.
        SectionLabel(
            if (lang == "fi") "Uusimmat uutiset" else "Latest news",
            modifier = Modifier.weight(1f)
        )
        TextButton(
            onClick = onOpenAnnouncements,
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
        ) {
            SeeAllLabel(lang)
        }
    }
}
