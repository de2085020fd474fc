/*
 * Builds the rows of the bug report screen's LazyColumn in a fixed order: an optional success
 * note, device info, the description and steps fields, the send button and a footer. It implements
 * (LazyListScope) -> Unit, so it can be passed wherever a LazyColumn content lambda is expected.
 * Every row shares the state holders given to the constructor.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// LazyColumn content builder of the bug report screen.
internal class BugReportLazyContent(
    private val successDelegate: MutableState<Boolean>,
    private val isFi: Boolean,
    private val deviceInfo: String,
    private val descriptionDelegate: MutableState<String>,
    private val stepsDelegate: MutableState<String>,
    private val loadingDelegate: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val errorMsgDelegate: MutableState<String?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The success note is added only while the success state is true, so it appears at the top
        // of the list once a send has succeeded.
        if (bugReportSuccess(successDelegate)) {
            lazyColumn.item { BugReportSuccessNote(isFi) }
        }
        lazyColumn.item { BugReportDeviceInfo(deviceInfo) }
        lazyColumn.item { BugReportDescriptionField(isFi, descriptionDelegate) }
        lazyColumn.item { BugReportStepsField(isFi, stepsDelegate) }
        lazyColumn.item {
            // The button gets the same description holder that the field above writes to, so typed
            // text directly decides whether the button is enabled.
            BugReportItem(
                scope = scope, loadingDelegate = loadingDelegate, successDelegate = successDelegate,
                isFi = isFi, snackbarHostState = snackbarHostState, errorMsgDelegate = errorMsgDelegate,
                deviceInfo = deviceInfo, descriptionDelegate = descriptionDelegate, stepsDelegate = stepsDelegate,
            ).invoke(this)
        }
        lazyColumn.item(content = bugReportFooter)
    }
}
