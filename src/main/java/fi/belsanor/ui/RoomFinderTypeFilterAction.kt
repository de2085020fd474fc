package fi.belsanor.ui

import androidx.compose.runtime.MutableState

// onClick of each room-type FilterChip; clicking the selected type again clears the filter
internal fun typeFilterAction(t: String, typeFilter: MutableState<String?>): () -> Unit = {
    typeFilter.value = if (typeFilter.value == t) null else t
}
