package fi.belsanor.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Click handler of the send button: starts sending unless a send is running or already succeeded.
internal class BugReportSendClick(
    private val scope: CoroutineScope,
    private val loadingDelegate: MutableState<Boolean>,
    private val successDelegate: MutableState<Boolean>,
    private val isFi: Boolean,
    private val snackbarHostState: SnackbarHostState,
    private val errorMsgDelegate: MutableState<String?>,
    private val deviceInfo: String,
    private val descriptionDelegate: MutableState<String>,
    private val stepsDelegate: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Same conditions as the button's enabled flag, checked again at click time so a click
        // handled before the button re-renders cannot start a second send while one runs or after
        // one succeeded.
        if (!bugReportLoading(loadingDelegate) && !bugReportSuccess(successDelegate)) {
            // The send runs in a coroutine on the given scope, so the click returns at once.
            scope.launch {
                // Positional: the function keeps its own parameter names, in this same order.
                bugReportSendBody(
                    isFi, snackbarHostState, loadingDelegate, errorMsgDelegate,
                    deviceInfo, descriptionDelegate, stepsDelegate, successDelegate,
                )
            }
        }
    }
}
