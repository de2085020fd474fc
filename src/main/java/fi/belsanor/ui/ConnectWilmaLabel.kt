/*
 * Draws a calendar-connect button label inside a row: a white 18 dp calendar icon, an 8 dp gap,
 * then white semibold 16 sp text whose language follows fi.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.ConnectWilmaLabel(fi: Boolean) {
    // The null content description leaves the icon without its own spoken label, so the text
    // beside it carries the meaning.
    Icon(Icons.Outlined.CalendarMonth, null,
        modifier = Modifier.size(18.dp), tint = Color.White)
    Spacer(Modifier.width(8.dp))
    Text(if (fi) "Yhdistä Wilma-kalenteri" else "Connect Wilma calendar",
        color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
}
