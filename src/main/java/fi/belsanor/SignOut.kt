/*
 * Function object that passes its Context to Session.clear and then sets selectedTab to "home", in
 * that order.
 */
package fi.belsanor

import android.content.Context

import androidx.compose.runtime.MutableState

import fi.belsanor.data.Session

class SignOut(
    private val ctx: Context,
    private val selectedTab: MutableState<String>
) : () -> Unit {
    override fun invoke() { Session.clear(ctx); selectedTab.value = "home" }
}
