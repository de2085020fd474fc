/*
 * Shows the description input of the bug report form as a labelled, fixed-height text box inside a
 * lazy list item. The text lives in the caller-owned description state, not in this composable, so
 * it survives recomposition. bugReportSendBody takes a state of the same type and posts its
 * trimmed value. isFi switches the label and placeholder between Finnish and English.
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

/** Description of what happened and what went wrong. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LazyItemScope.BugReportDescriptionField(
    isFi: Boolean,
    description: MutableState<String>
) {
    Text(
        if (isFi) "Kuvaus" else "Description",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold
    )
    Spacer(Modifier.height(10.dp))
    // Each edit is stored untrimmed through one lambda that remember keeps across recompositions.
    // The placeholder shows only while the text is empty, at 60% alpha.
    OutlinedTextField(
        value = description.value,
        onValueChange = remember {
            { it: String -> description.value = it }
        },
        modifier = Modifier.fillMaxWidth().height(160.dp),
        placeholder = {
            Text(
                if (isFi) "Mitä tapahtui? Mikä meni pieleen?" else "What happened? What went wrong?",
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
            )
        },
        shape = RoundedCornerShape(16.dp)
    )
}
