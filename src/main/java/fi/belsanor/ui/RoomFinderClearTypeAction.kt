package fi.belsanor.ui

import androidx.compose.runtime.MutableState

// onClick of the no-filter chip: clears the type filter
internal fun clearTypeAction(typeFilter: MutableState<String?>): () -> Unit = {
    typeFilter.value = null
}
