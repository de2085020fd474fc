/*
 * Shows the bug report form. BugReportScreen remembers the description, steps, loading, success
 * and error states and passes the states themselves to BugReportLazyContent, which builds the list
 * items. The read helpers and item composables below draw from those same states. The device line
 * shown is deviceInfoLine, the same text the crash report sends.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Settings' and Home's "Report a bug": device info, description, optional steps, send. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BugReportScreen(onBack: () -> Unit) {
    // Only an exact "fi" selects Finnish; a null language gives English here, unlike BeaconScreen
    // and HomeScreen, which treat null as Finnish.
    val isFi = LanguageState.current == "fi"
    val loading = remember { mutableStateOf(false) }
    val success = remember { mutableStateOf(false) }
    val description = remember { mutableStateOf("") }
    val steps = remember { mutableStateOf("") }
    val errorMsg = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Remembered so it survives recomposition; the content gets the same instance as the
    // Scaffold's SnackbarHost, so snackbars it shows appear there.
    val snackbarHostState = remember { SnackbarHostState() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isFi) "Vikailmoitus" else "Bug report") },
                navigationIcon = { FeedbackBackButton(onBack, isFi)() },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        LazyColumn(
            Modifier.padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = BugReportLazyContent(
                success, isFi, deviceInfoLine, description, steps, loading, scope, snackbarHostState, errorMsg,
            ),
        )
    }
}

/**
 * Returns the state's current value; read during composition, it makes the caller recompose when
 * that state changes.
 */
internal fun bugReportLoading(loadingDelegate: MutableState<Boolean>): Boolean = loadingDelegate.value

internal fun bugReportSuccess(successDelegate: MutableState<Boolean>): Boolean = successDelegate.value

internal fun bugReportDescription(descriptionDelegate: MutableState<String>): String = descriptionDelegate.value

@Composable
internal fun LazyItemScope.BugReportSuccessNote(isFi: Boolean) {
    Text(
        if (isFi) "Kiitos! Vikailmoitus on lähetetty." else "Thank you! The bug report was sent.",
        color = Color(0xFF16A34A),
        style = MaterialTheme.typography.titleMedium,
    )
}

/** The device line sent with the report, shown so the user sees what goes out. */
@Composable
internal fun LazyItemScope.BugReportDeviceInfo(deviceInfo: String) {
    // Reads LanguageState itself instead of taking isFi, so the label follows the current language
    // without a flag from the caller.
    Text(
        (if (LanguageState.current == "fi") "Laite: " else "Device: ") + deviceInfo,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
    )
}

/**
 * Stored as a lambda so it can be passed straight as an item's content; it adds 24 dp of blank
 * space at the list's end.
 */
internal val bugReportFooter: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(24.dp)) }
