/*
 * Builds the feedback form as the content lambda of a lazy list: the caller passes in the mutable
 * states it owns and gets back a function that adds the list rows. Rows are added in a fixed
 * order: a success banner (only after a send succeeds), a header, category chips, the message
 * field, the send button and a footer. The send button launches a coroutine on the given scope.
 * That coroutine turns the selected category, the trimmed message, the app version and the device
 * info into a JSON object and posts it on the IO dispatcher. It then records the outcome in the
 * shared success, loading and error states.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import fi.belsanor.BuildConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * categoryKeys is read at the position held in selectedCategory, so it must line up with
 * categories. If that position is out of range, the lookup throws inside the try block and the
 * send is reported as failed.
 */
internal class FeedbackScreenLazyContent(
    private val success: MutableState<Boolean>,
    private val isFi: Boolean,
    private val categories: List<String>,
    private val selectedCategory: MutableIntState,
    private val message: MutableState<String>,
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val errorMsg: MutableState<String?>,
    private val categoryKeys: List<String>,
    private val deviceInfo: String,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // success is read while the rows are built, so setting it after a send adds the banner as
        // a new first row.
        if (success.value) {
            lazyColumn.item(content = { 
                FeedbackSuccessBanner(isFi)
            })
        }
        lazyColumn.item(content = { 
            FeedbackHeader(isFi)
        })
        lazyColumn.item(content = { 
            CategoryChipsItem(isFi, categories, selectedCategory)
        })
        lazyColumn.item(content = { 
            MessageFieldItem(isFi, message)
        })
        lazyColumn.item(content = {
            val canSend = message.value.isNotBlank() && loading.value.not() && success.value.not()
            Button(
                onClick = {
                    if (loading.value || success.value) {
                        return@Button
                    }
                    scope.launch {
                        loading.value = true
                        errorMsg.value = null
                        try {
                            val payload = buildJsonObject {
                                // For example, with selectedCategory at 1 the second entry of
                                // categoryKeys is sent, not the displayed label.
                                put("category", categoryKeys[selectedCategory.intValue])
                                put("message", message.value.trim())
                                put("appVersion", BuildConfig.VERSION_NAME)
                                put("deviceInfo", deviceInfo)
                            }
                            withContext(Dispatchers.IO) {
                                postFeedback(payload)
                            }
                            success.value = true
                        } catch (e: Exception) {
                            errorMsg.value = if (isFi) "Lähetys epäonnistui. Yritä uudelleen." else "Failed to send. Please try again."
                            // showSnackbar suspends until the snackbar is dismissed or times out,
                            // so the finally block runs later and the spinner stays visible while
                            // the error is shown.
                            snackbarHostState.showSnackbar(errorMsg.value ?: "Error")
                        } finally {
                            loading.value = false
                        }
                    }
                },
                enabled = canSend,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 14.dp)
            ) {
                // The spinner takes the icon's place at the same 18 dp size, so the button keeps
                // its layout while loading.
                if (loading.value) {
                    CircularProgressIndicator(modifier = Modifier.size(size = 18.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
                } else {
                    Icon(imageVector = Icons.AutoMirrored.Outlined.Send, contentDescription = null, modifier = Modifier.size(18.dp))
                }
                Spacer(Modifier.width(8.dp))
                Text(text = if (isFi) "Lähetä palaute" else "Send feedback", fontWeight = FontWeight.SemiBold)
            }
        })
        lazyColumn.item(content = { 
            FeedbackFooter()
        })
    }
}
