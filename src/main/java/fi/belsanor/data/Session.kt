package fi.belsanor.data

import android.content.Context

/** The signed-in admin's token and email, kept across restarts in prefs "ksyk_session". */
object Session {
    private const val PREFS = "ksyk_session"
    private const val KEY_TOKEN = "admin_token"
    private const val KEY_EMAIL = "email"

    /** Puts the stored token and email back into [Api]; called once at app start. */
    fun restore(ctx: Context) {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        Api.adminToken = prefs.getString(KEY_TOKEN, null)
        Api.sessionEmail = prefs.getString(KEY_EMAIL, null)
    }

    /** Stores a successful admin login and hands it to [Api]. */
    fun save(ctx: Context, token: String, email: String) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_TOKEN, token).putString(KEY_EMAIL, email).apply()
        Api.adminToken = token
        Api.sessionEmail = email
    }

    /** Forgets both, in the prefs and in [Api]. */
    fun clear(ctx: Context) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply()
        Api.adminToken = null
        Api.sessionEmail = null
    }
}
