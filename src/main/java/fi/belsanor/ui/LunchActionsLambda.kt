/*
 * Draws the lunch screen's action slot. While no load is running, it shows one icon button. A tap
 * hands the captured scope, date, language and the four shared state holders to doFetch. The
 * button's icon comes from LunchRefreshIconLambda.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

internal class LunchActionsLambda(
	private val scope: CoroutineScope,
	private val today: LocalDate,
	private val lang: String,
	private val loading: MutableState<Boolean>,
	private val error: MutableState<String?>,
	private val days: MutableState<List<LunchDay>?>,
	private val selectedIdx: MutableIntState
) {
	@Composable operator fun invoke(rowScope: RowScope) {
		// The reload button is hidden while a fetch is running
		if (!loading.value) {
			IconButton(
				onClick = { doFetch(scope, today, lang, loading, error, days, selectedIdx) },
				content = { LunchRefreshIconLambda(lang)() }
			)
		}
	}
}
