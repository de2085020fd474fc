/*
 * Function object that sets selectedTab to "admin" and then sets subScreen to null, so no
 * sub-screen value stays set.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class OpenAdmin(
    private val selectedTab: MutableState<String>,
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { selectedTab.value = "admin"; subScreen.value = null }
}
