package fi.belsanor.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// LazyItemScope composable invoked from the outer LazyColumn item wrapper; the DSL nests scopes.
@Suppress("LongParameterList")
internal fun adminAlertsCardItem(
    isFi: Boolean,
    data: AlertsData,
    phoneOn: Boolean,
    busy: MutableState<Boolean>,
    phoneTail: MutableState<String?>,
    ctx: Context,
    permission: ManagedActivityResultLauncher<String, Boolean>,
    scope: CoroutineScope,
    remote: Remote<AlertsData>,
    message: MutableState<String?>,
): @Composable LazyItemScope.() -> Unit = {
    Card { AdminPhoneAlertsContent(isFi, data, phoneOn, busy, phoneTail, ctx, permission, scope, remote, message) }
}
