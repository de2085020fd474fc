/*
 * Renders a card for the announcements list with a message and a retry button. The message comes
 * from the constructor, and the button label is picked from lang. Tapping the button calls reload
 * with the coroutine scope and the loading, error, items and refreshing holders given at
 * construction. The card therefore acts on state owned by its caller, not on copies.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

@Suppress("FunctionName")
internal class AnnouncementRetryCard(
    private val text: String,
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val items: MutableState<List<JsonObject>>,
    private val refreshing: MutableState<Boolean>,
    private val lang: String,
) {
    @Composable
    operator fun invoke(
        columnScope: ColumnScope,
    ) {
        // Content is stacked from the top and aligned to the start edge, with 14 dp of padding on
        // every side.
        Column(
            modifier =
                androidx.compose.ui.Modifier.padding(
                    all = 14.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = text,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(
                modifier =
                    androidx.compose.ui.Modifier
                        .height(6.dp),
            )
            // Unlike RefreshAndReload, this click does not set refreshing to true before calling
            // reload; the holders are passed through unchanged.
            androidx.compose.material3.TextButton(
                onClick = {
                    reload(
                        scope,
                        loading,
                        error,
                        items,
                        refreshing,
                    )
                },
            ) {
                Text(
                    text =
                        if (lang == "fi") {
                            "Yritä uudelleen"
                        } else {
                            "Try again"
                        },
                )
            }
        }
    }
}
