/*
 * Starts a view intent for the parsed teacherUrl from the given context, letting a matching
 * activity open it.
 */
package fi.belsanor.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class OpenTeacherLink(
    private val context: Context,
    private val teacherUrl: String,
) : () -> Unit {
    override fun invoke() {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(teacherUrl)))
    }
}
