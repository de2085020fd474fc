package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import fi.belsanor.data.Api

/** The profile header of [SettingsScreen]: the user's name and the signed-in admin's email. */
@Composable
internal fun LazyItemScope.SettingsProfileItem(
    isFi: Boolean,
    userName: MutableState<String>,
    editingName: MutableState<Boolean>,
) {
    run {
        // remember keeps one edit callback across recompositions; it only sets editingName to
        // true, never back to false.
        ProfileHeader(userName.value, Api.sessionEmail, isFi, remember { { editingName.value = true } })
    }
}
