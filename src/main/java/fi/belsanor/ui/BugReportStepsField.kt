/*
 * Shows the optional reproduction-steps input of the bug report form. It is built the same way as
 * the description field but is 120dp tall instead of 160dp. The text is kept in the caller-owned
 * steps state. When bugReportSendBody sends it, blank input becomes a JSON null.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Steps to reproduce (optional). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LazyItemScope.BugReportStepsField(
    isFi: Boolean,
    steps: MutableState<String>
) {
    // The label marks the field as optional, which matches the send step: it accepts empty steps.
    Text(
        if (isFi) "Toistamisohjeet (valinnainen)" else "Steps to reproduce (optional)",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold
    )
    Spacer(Modifier.height(10.dp))
    // Edits go untrimmed into steps through one remembered lambda. The placeholder shows a
    // numbered list as an example of the expected format.
    OutlinedTextField(
        value = steps.value,
        onValueChange = remember {
            { it: String -> steps.value = it }
        },
        modifier = Modifier.fillMaxWidth().height(120.dp),
        placeholder = {
            Text(
                if (isFi) "1. Avaa sovellus\n2. Paina nappia X\n3. ..." else "1. Open app\n2. Tap button X\n3. ...",
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
            )
        },
        shape = RoundedCornerShape(16.dp)
    )
}
