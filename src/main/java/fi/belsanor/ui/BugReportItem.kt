/*
 * Renders the full-width red send button of the bug report list. Its click handler is a
 * BugReportSendClick and its label is a BugReportButtonLabel, and both are built from the same
 * MutableState holders. Because of that, the enabled flag, the spinner and the send all follow one
 * shared set of state. The button is enabled only while the description is not blank, no send is
 * loading and no send has succeeded.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

// LazyListScope.item content holding the send button.
internal class BugReportItem(
    private val scope: CoroutineScope,
    private val loadingDelegate: MutableState<Boolean>,
    private val successDelegate: MutableState<Boolean>,
    private val isFi: Boolean,
    private val snackbarHostState: SnackbarHostState,
    private val errorMsgDelegate: MutableState<String?>,
    private val deviceInfo: String,
    private val descriptionDelegate: MutableState<String>,
    private val stepsDelegate: MutableState<String>,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        // The handler repeats the loading and success test, so a click that arrives while the
        // state is changing still starts nothing. For example, a description of only spaces keeps
        // the button disabled. After a successful send, the button stays disabled for as long as
        // the success state is true.
        Button(
            onClick = BugReportSendClick(
                scope = scope, loadingDelegate = loadingDelegate,
                successDelegate = successDelegate, isFi = isFi,
                snackbarHostState = snackbarHostState, errorMsgDelegate = errorMsgDelegate,
                deviceInfo = deviceInfo, descriptionDelegate = descriptionDelegate,
                stepsDelegate = stepsDelegate,
            ),
            modifier = Modifier.fillMaxWidth(),
            enabled = bugReportDescription(descriptionDelegate).isNotBlank() &&
                !bugReportLoading(loadingDelegate) &&
                !bugReportSuccess(successDelegate),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFEF4444),
                contentColor = Color.White,
            ),
            contentPadding = PaddingValues(vertical = 14.dp),
            content = { BugReportButtonLabel(isFi = isFi, loadingDelegate = loadingDelegate).invoke(this) },
        )
    }
}
