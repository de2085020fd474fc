/*
 * Exposes doFetch as a () -> Unit for refresh callers, with the same forwarding as
 * LunchFetchAction.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

internal class LunchRefreshAction(
	private val scope: CoroutineScope,
	private val today: LocalDate,
	private val lang: String,
	private val loading: MutableState<Boolean>,
	private val error: MutableState<String?>,
	private val days: MutableState<List<LunchDay>?>,
	private val selectedIdx: MutableIntState
) : () -> Unit {
	override fun invoke() {
		// No own state is kept here; each call passes its captured values straight through.
		doFetch(scope, today, lang, loading, error, days, selectedIdx)
	}
}
