package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import fi.belsanor.data.Api

private class ProfileItemContent(
    private val isFi: Boolean,
    private val userName: MutableState<String>,
    private val editingName: MutableState<Boolean>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // remember keeps one edit callback across recompositions; it only sets editingName to
        // true, never back to false.
        ProfileHeader(userName.value, Api.sessionEmail, isFi, remember { { editingName.value = true } })
    }
}
