/*
 * Function object that calls schedulePostSetupWalkthrough with its stored Context and only
 * afterwards sets the shared subScreen state to null.
 */
package fi.belsanor

import android.content.Context

import androidx.compose.runtime.MutableState

import fi.belsanor.ui.schedulePostSetupWalkthrough

class ScheduleWalkthrough(
    private val ctx: Context,
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { schedulePostSetupWalkthrough(ctx); subScreen.value = null }
}
