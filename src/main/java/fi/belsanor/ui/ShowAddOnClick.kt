/*
 * Builds a click callback setting showAdd to true, so Compose readers of that state recompose.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal fun showAddOnClick(showAdd: MutableState<Boolean>): () -> Unit =
    { showAdd.value = true }
