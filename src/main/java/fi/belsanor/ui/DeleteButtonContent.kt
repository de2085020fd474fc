/*
 * Button content composable that lays out a 16 dp delete icon, an 8 dp gap and a localized delete
 * label in sequence within the caller's row.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class DeleteButtonContent(
    private val lang: String
) {
    @Composable
    fun invoke(
        rowScope: RowScope
    ) {
        // Null content description makes accessibility services skip the icon, leaving the text
        // beside it to label the button.
        Icon(Icons.Outlined.Delete, null, Modifier.size(16.dp))
        Spacer(Modifier.width(8.dp))
        // Finnish text only when lang is exactly "fi"; every other value gets English.
        Text(if (lang == "fi") "Poista" else "Delete")
    }
}
