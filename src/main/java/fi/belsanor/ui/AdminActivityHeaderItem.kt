/*
 * Draws the header row of the admin activity list as a lazy list item, with a title on the left
 * and a refresh control on the right. The caller passes in shared state holders: showMobile and
 * loading are only read, and refreshTick is the only one written. Reading them inside Content
 * makes the header recompose when the caller changes them.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * isFi picks the Finnish labels when true and the English ones otherwise.
 */
internal class AdminActivityHeaderItem(
    private val isFi: Boolean,
    private val showMobile: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val refreshTick: MutableIntState,
) {

    @Composable
    fun LazyItemScope.Content() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The title follows the mode: showMobile true gives the device-log title, false gives
            // the events title, and each has a Finnish and an English form.
            Text(
                if (showMobile.value) if (isFi) "Laitteen lokit" else "Device logs"
                else if (isFi) "Tapahtumat" else "Events",
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The spinner shows only in events mode while loading is true; the spacer after it
                // stays in every case, so the button always keeps an 8 dp gap.
                if (!showMobile.value && loading.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(14.dp),
                        strokeWidth = 2.dp,
                    )
                }
                Spacer(Modifier.width(8.dp))
                if (!showMobile.value) {
                    // Each click adds one to refreshTick (3 becomes 4); changing the counter is
                    // its only effect here, and loading is left alone.
                    IconButton(
                        onClick = { refreshTick.value += 1 },
                        content = { Icon(Icons.Filled.Refresh, contentDescription = null) },
                    )
                } else {
                    // In device-log mode the same icon is shown, but the click goes to
                    // adminActivitySectionNoOp, so refreshTick stays unchanged while the layout
                    // matches the other mode.
                    IconButton(
                        onClick = adminActivitySectionNoOp,
                        content = { Icon(Icons.Filled.Refresh, contentDescription = null) },
                    )
                }
            }
        }
    }
}
