/*
 * Draws a two-segment pill switch that chooses between server and mobile views and writes the
 * choice into a MutableState shared with the caller. Each segment reads that state to set its
 * highlight and text colour. A tap therefore recomposes both segments with the new selection.
 */
package fi.belsanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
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
 * The caller owns showMobile. This class only reads and assigns it, so anything else observing
 * that state reacts to the toggle.
 */
internal class AdminActivityTypeToggle(
    private val isFi: Boolean,
    private val showMobile: MutableState<Boolean>,
) {

    @Composable
    fun invoke(item: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.surfaceContainerHigh)
                .padding(4.dp),
        ) {
            // Each pair maps a state value to its label: false is Server/Palvelin and true is
            // Mobile/Mobiili. List order puts Server on the left.
            listOf(false to if (isFi) "Palvelin" else "Server", true to if (isFi) "Mobiili" else "Mobile").forEach { (mobile, label) ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(9.dp))
                        .background(if (showMobile.value == mobile) MaterialTheme.colorScheme.surface else Color.Transparent)
                        .clickable { showMobile.value = mobile }
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The selected segment uses onSurface over a surface fill. The other uses
                    // onSurfaceVariant over transparent, so the row's container colour shows
                    // through.
                    Text(
                        label,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = if (showMobile.value == mobile) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}
