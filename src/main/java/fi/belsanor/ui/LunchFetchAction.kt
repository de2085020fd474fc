/*
 * Wraps doFetch as a plain () -> Unit, so a fetch can be passed wherever a callback is expected.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

internal class LunchFetchAction(
	private val scope: CoroutineScope,
	private val today: LocalDate,
	private val lang: String,
	private val loading: MutableState<Boolean>,
	private val error: MutableState<String?>,
	private val days: MutableState<List<LunchDay>?>,
	private val selectedIdx: MutableIntState
) : () -> Unit {
	override fun invoke() {
		// Every call reuses the same captured state holders, so repeated calls update one shared
		// set of state.
		doFetch(scope, today, lang, loading, error, days, selectedIdx)
	}
}
