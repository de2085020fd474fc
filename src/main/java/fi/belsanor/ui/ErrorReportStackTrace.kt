/*
 * Shows the raw stack trace under a fixed English heading, in a full-width rounded panel with
 * small monospace text.
 */
package fi.belsanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.ErrorReportStackTrace(stack: String) {
    Masthead("Stack trace")
    // Clipping comes before the background so the fill takes the rounded shape, and the padding
    // comes last so it insets the text inside the filled panel.
    Text(
        stack,
        Modifier.fillMaxWidth().clip(RoundedCornerShape(6.dp)).background(MaterialTheme.colorScheme.surfaceContainerHigh).padding(8.dp),
        fontSize = 10.sp, fontFamily = FontFamily.Monospace, lineHeight = 14.sp,
    )
}
