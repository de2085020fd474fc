package fi.belsanor.ui

import androidx.compose.runtime.MutableState

// on-change handler of the search field
internal fun queryChangeHandler(query: MutableState<String>): (String) -> Unit = {
    query.value = it
}
