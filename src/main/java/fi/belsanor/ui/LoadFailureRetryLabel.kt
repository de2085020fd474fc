package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of the retry button shown on a load failure. */
private class LoadFailureRetryLabel(private val isFi: Boolean) {

    @Composable
    operator fun RowScope.invoke() {
        // isFi is fixed when the label is built, so changing language needs a new instance.
        Text(if (isFi) "Yritä uudelleen" else "Retry")
    }
}
