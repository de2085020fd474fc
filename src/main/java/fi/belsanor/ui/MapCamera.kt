package fi.belsanor.ui

import android.content.Context
import fi.belsanor.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.maplibre.android.geometry.LatLng
import kotlin.math.abs

/** The campus centre: where the map starts without a saved camera or server defaults. */
val KSYK_CENTER = LatLng(62.24, 25.751)

private fun mapPrefs(ctx: Context) = ctx.getSharedPreferences("map_camera", Context.MODE_PRIVATE)

private fun readCamera(ctx: Context, prefix: String): PersistedCamera? {
    val p = mapPrefs(ctx)
    fun d(key: String) = p.getString(prefix + key, null)?.toDoubleOrNull()
    return PersistedCamera(LatLng(d("lat") ?: return null, d("lng") ?: return null), d("zoom") ?: 18.5, d("bearing") ?: 0.0, d("tilt") ?: 0.0)
}

private fun writeCamera(ctx: Context, prefix: String, lat: Double, lng: Double, zoom: Double, bearing: Double, tilt: Double) {
    val e = mapPrefs(ctx).edit()
    mapOf("lat" to lat, "lng" to lng, "zoom" to zoom, "bearing" to bearing, "tilt" to tilt).forEach { (k, v) -> e.putString(prefix + k, v.toString()) }
    e.apply()
}

/** The camera where the map last came to rest, or null before the first time. */
fun loadPersistedCamera(ctx: Context): PersistedCamera? = readCamera(ctx, "saved.")

fun savePersistedCamera(ctx: Context, lat: Double, lng: Double, zoom: Double, bearing: Double, tilt: Double) =
    writeCamera(ctx, "saved.", lat, lng, zoom, bearing, tilt)

/** The backend's map defaults as last fetched by [refreshServerMapDefaults]. */
fun loadServerMapDefaults(ctx: Context): PersistedCamera? = readCamera(ctx, "server.")

/** Fetches GET /map/defaults ({lat, lng, zoom, bearing, tilt}) and stores it; throws when that fails. */
suspend fun refreshServerMapDefaults(context: Context) {
    val o = withContext(Dispatchers.IO) { Api.get("/map/defaults") }.jsonObject
    fun d(key: String) = o[key]?.jsonPrimitive?.doubleOrNull
    writeCamera(context, "server.", d("lat") ?: return, d("lng") ?: return, d("zoom") ?: 18.5, d("bearing") ?: 0.0, d("tilt") ?: 0.0)
}

fun isUserRotated(ctx: Context): Boolean = mapPrefs(ctx).getBoolean("userRotated", false)

fun setUserRotated(ctx: Context, rotated: Boolean) = mapPrefs(ctx).edit().putBoolean("userRotated", rotated).apply()

/** The campus grid's bearing from the server defaults, north up without them. */
fun campusBearing(ctx: Context): Double = loadServerMapDefaults(ctx)?.bearing ?: 0.0

/** The saved bearing once the user has turned the map away from the campus bearing, else the campus bearing. */
fun desiredBearing(ctx: Context): Double =
    (if (isUserRotated(ctx)) loadPersistedCamera(ctx)?.bearing else null) ?: campusBearing(ctx)

/** Angle between two bearings in degrees, 0..180, across 0°/360°. */
fun bearingGap(a: Double, b: Double): Double {
    val d = abs(a - b) % 360.0
    return if (d > 180.0) 360.0 - d else d
}
