/*
 * Shows the feedback form. FeedbackScreen remembers the success, loading, message, category and
 * error states. It passes them, with the localized labels, their keys and the device line, to
 * FeedbackScreenLazyContent, which builds the list. The composables below draw the success text,
 * header and footer.
 */
package fi.belsanor.ui

import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The device line that feedback, bug reports and the crash report send. */
internal val deviceInfoLine get() = "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}"

/** Settings' and Home's "Give feedback": category, message (at most 1000 characters), send. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackScreen(onBack: () -> Unit) {
    // Only an exact "fi" selects Finnish; a null language gives English.
    val isFi = LanguageState.current == "fi"
    val success = remember { mutableStateOf(false) }
    val loading = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    // An index shared by categories and categoryKeys; 0 is the general category.
    val selectedCategory = remember { mutableIntStateOf(0) }
    val errorMsg = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Labels and keys are parallel lists matched by index: index 1 pairs "Ehdotus" or "Suggestion"
    // with "suggestion". Reordering one list without the other breaks that pairing.
    val categories = if (isFi) listOf("Yleinen", "Ehdotus", "Muu") else listOf("General", "Suggestion", "Other")
    val categoryKeys = listOf("general", "suggestion", "other")
    Scaffold(
        topBar = { TopAppBar(title = { FeedbackTitle(isFi)() }, navigationIcon = { FeedbackBackButton(onBack, isFi)() }) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        LazyColumn(
            Modifier.padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = FeedbackScreenLazyContent(
                success, isFi, categories, selectedCategory, message, scope, loading,
                snackbarHostState, errorMsg, categoryKeys, deviceInfoLine,
            ),
        )
    }
}

@Composable
internal fun FeedbackSuccessBanner(isFi: Boolean) {
    // Uses the same green as the saved-position and bug report success texts.
    Text(
        if (isFi) "Kiitos palautteestasi!" else "Thank you for your feedback!",
        color = Color(0xFF16A34A),
        style = MaterialTheme.typography.titleMedium,
    )
}

@Composable
internal fun FeedbackHeader(isFi: Boolean) {
    Text(
        if (isFi) "Kerro, mikä toimii ja mitä voisimme parantaa." else "Tell us what works and what we could improve.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

@Composable
internal fun FeedbackFooter() {
    // Leaves 24 dp of blank space at the end of the list, like the bug report footer.
    Spacer(Modifier.height(24.dp))
}
