/*
 * A no-argument callback object that empties the shared AppLog.
 */
package fi.belsanor.ui

import fi.belsanor.data.AppLog

internal object ClearAppLog : Function0<Unit> {

    override fun invoke() {
        AppLog.clear()
    }
}
