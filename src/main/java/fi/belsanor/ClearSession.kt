/*
 * Function object that passes its stored Context to Session.clear each time it is invoked.
 */
package fi.belsanor

import android.content.Context

import fi.belsanor.data.Session

class ClearSession(
    private val ctx: Context
) : () -> Unit {
    override fun invoke() { Session.clear(ctx) }
}
