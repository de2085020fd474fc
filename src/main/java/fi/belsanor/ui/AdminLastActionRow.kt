/*
 * Draws a one-line outcome banner inside a lazy list. The icon, the text and a faint background
 * are tinted red for an error or green for a success. Both states are only read here, so the
 * caller updates them, and reading their values makes the banner recompose when either changes.
 */
package fi.belsanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Error
import androidx.compose.material3.Icon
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
 * Outcome banner for the last admin action. Callers show it only once lastActionState holds a
 * message.
 */
@Composable
internal fun LazyItemScope.AdminLastActionRow(
  lastActionIsErrorState: MutableState<Boolean>,
  lastActionState: MutableState<String>,
) {
  // One flag picks both the colour and the icon, so they always agree; the background reuses this
  // colour at 12% alpha.
  val color = if (lastActionIsErrorState.value) Color(0xFFEF4444) else Color(0xFF10B981)
  val icon = if (lastActionIsErrorState.value) Icons.Outlined.Error else Icons.Outlined.CheckCircle
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clip(RoundedCornerShape(12.dp))
      .background(color.copy(alpha = 0.12f))
      .padding(horizontal = 14.dp, vertical = 10.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The icon is decorative, so it has no content description, and the message text carries the
    // meaning.
    Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = color)
    Spacer(Modifier.width(10.dp))
    // weight(1f) gives the message the width left after the icon and spacer, so a long text wraps
    // inside the row.
    Text(
      lastActionState.value,
      modifier = Modifier.weight(1f),
      color = color,
      fontSize = 12.sp,
      fontWeight = FontWeight.SemiBold,
    )
  }
}
