/*
 * Keeps the home layout as one string in private SharedPreferences, so load always returns a
 * usable layout: a missing value becomes HomeLayout.DEFAULT, and parse skips bad items and adds
 * any sections that are missing.
 */
package fi.belsanor.ui

import android.content.Context

/**
 * HomeSection-layoutin tallennus SharedPreferencesiin. [HomeLayout.encode]
 * koodaa "id:0/1"-pilkuin eroteltua merkkijonoksi, [HomeLayout.parse] palauttaa
 * sen takaisin tolerantisti.
 */
object HomeSectionPrefs {
  private const val PREFS = "ksyk_home_layout"
  private const val KEY = "layout_v1"

  fun load(ctx: android.content.Context): HomeLayout {
    val raw = ctx.getSharedPreferences(PREFS, android.content.Context.MODE_PRIVATE)
      .getString(KEY, null)
    return HomeLayout.parse(raw)
  }

  fun save(ctx: android.content.Context, layout: HomeLayout) {
    // apply() writes to disk in the background, but a load that follows in the same process
    // already sees the new value.
    ctx.getSharedPreferences(PREFS, android.content.Context.MODE_PRIVATE)
      .edit()
      .putString(KEY, layout.encode())
      .apply()
  }
}
