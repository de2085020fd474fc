package fi.belsanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// A quiet inline note (no action buttons).
@Composable
internal fun LazyItemScope.AdminNoteItem(m: String) {
    // Clip comes before background so the colour fills only the rounded shape. Padding comes last so the
    // text sits 12dp inside the coloured area.
    Text(
        m, modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.colorScheme.secondaryContainer).padding(12.dp),
        color = MaterialTheme.colorScheme.onSecondaryContainer, fontSize = 12.sp,
    )
}
