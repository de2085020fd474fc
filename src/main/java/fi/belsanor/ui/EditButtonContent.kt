/*
 * Button content composable that lays out a 16 dp edit icon, an 8 dp gap and a localized edit
 * label in sequence within the caller's row.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class EditButtonContent(
    private val lang: String
) {
    @Composable
    fun invoke(
        rowScope: RowScope
    ) {
        // Null content description makes accessibility services skip the icon, leaving the text
        // beside it to label the button.
        Icon(Icons.Outlined.Edit, null, Modifier.size(16.dp))
        Spacer(Modifier.width(8.dp))
        // Finnish text only when lang is exactly "fi"; every other value gets English.
        Text(if (lang == "fi") "Muokkaa" else "Edit")
    }
}
