/*
 * Renders a lazy-list item holding a text button that calls the supplied onBack callback when
 * clicked, with an arrow icon and a label chosen by isFi.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** "All alerts" — back nav. */
internal class BackButtonItem(private val onBack: () -> Unit, private val isFi: Boolean) {
    @Composable
    operator fun LazyItemScope.invoke() {
        TextButton(onClick = onBack) {
            // The icon gets no content description because the text beside it already names the
            // button; it is fixed at 18 dp.
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
            // The label is Finnish when isFi is true and English otherwise.
            Text(if (isFi) "Kaikki hälytykset" else "All alerts")
        }
    }
}
