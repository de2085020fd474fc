/*
 * Draws a one-row status banner for an admin overview list from the current AdminStats held in a
 * MutableState. It sorts the stats into one of three states: loading, error (finished loading with
 * a non-null error) or OK. That state picks the background tint, the circle's content, the
 * headline colour and the text. All labels come in a Finnish or an English form, chosen by isFi.
 * The composable reads stats.value, so it recomposes whenever that state object is replaced.
 */
package fi.belsanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Declared on LazyItemScope, so it can only be called from inside a lazy list item block.
 */
@Composable
internal fun LazyItemScope.AdminOverviewStatusRow(stats: MutableState<AdminStats>, isFi: Boolean) {
    val s = stats.value
    val isLoading = s.loading
    // Loading wins over error, so loading=true with error="x" still shows the loading banner.
    val isError = !s.loading && s.error != null
    // Amber for the error state and green otherwise; while loading, this colour is not used on
    // screen.
    val accentColor = if (isError) Color(0xFFF59E0B) else Color(0xFF10B981)
    // The error and OK backgrounds use the accent hue at 12% alpha, while loading falls back to a
    // neutral theme surface.
    val bgColor = when {
        isLoading -> MaterialTheme.colorScheme.surfaceContainerLow
        isError -> Color(0xFFF59E0B).copy(alpha = 0.12f)
        else -> Color(0xFF10B981).copy(alpha = 0.12f)
    }
    val statusLabel = when {
        isLoading -> if (isFi) "Ladataan…" else "Loading…"
        isError -> if (isFi) "Osittainen virhe" else "Partial error"
        else -> if (isFi) "Järjestelmä OK" else "System OK"
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(bgColor)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Status indicator
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(if (isLoading) MaterialTheme.colorScheme.surfaceContainerHigh else accentColor.copy(alpha = 0.20f)),
            contentAlignment = Alignment.Center,
        ) {
            // Shows a spinner while loading, or else a warning or check icon; contentDescription
            // is null, so the headline text carries the meaning.
            if (isLoading) CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp)
            else Icon(if (isError) Icons.Outlined.Warning else Icons.Outlined.CheckCircle, contentDescription = null, modifier = Modifier.size(16.dp), tint = accentColor)
        }
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) lets the text column fill the width left after the 28dp circle and the 12dp
        // spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                statusLabel,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                color = when {
                    isLoading -> MaterialTheme.colorScheme.onSurface
                    isError -> Color(0xFFD97706)
                    else -> Color(0xFF059669)
                },
            )
            // No detail line appears while loading, so the banner shows only the headline then.
            if (!isLoading) {
                val detailLabel = when {
                    // The error text is appended as is, so with isFi false and error "timeout" the
                    // line reads "Failed: timeout".
                    isError -> "${if (isFi) "Epäonnistui: " else "Failed: "}${s.error ?: ""}"
                    else -> if (isFi) "Kaikki palvelut toiminnassa" else "All services operational"
                }
                Text(
                    detailLabel,
                    fontSize = 11.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
