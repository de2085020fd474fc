/*
 * Builds the labelled message section of a lazy list item: a fixed-height outlined text field
 * bound to caller-owned state, and a right-aligned character counter. Edits pass through
 * MessageLimitListener, which stores only values within the 1000-character limit, so the counter
 * never exceeds 1000/1000.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.MessageFieldItem(
    isFi: Boolean,
    message: MutableState<String>,
) {
    Text(
        text = if (isFi) "Viesti" else "Message",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(10.dp))
    OutlinedTextField(
        value = message.value,
        onValueChange = remember { MessageLimitListener(message) },
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
        placeholder = { FeedbackPlaceholder(isFi) },
        shape = RoundedCornerShape(16.dp),
    )
    Spacer(Modifier.height(4.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        // Counts characters with String.length, the same measure the listener checks, so 12
        // characters shows 12/1000.
        Text(
            text = "${message.value.length}/1000",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 11.sp,
        )
    }
}
