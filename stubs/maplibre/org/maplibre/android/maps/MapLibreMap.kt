/*
 * Stand-in for MapLibre Android's MapLibreMap (org.maplibre.android.maps): camera, style and
 * listeners; a Web-Mercator projection of the MapView (512 dp world at zoom 0, turned by bearing,
 * tilt not drawn); queryRenderedFeatures hit-tests the polygons of the layers' GeoJSON sources.
 */
package org.maplibre.android.maps

import android.graphics.PointF
import android.graphics.RectF
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdate
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.Polygon
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.tan

class MapLibreMap internal constructor(private val view: MapView) {
    private var camera = CameraPosition(LatLng(0.0, 0.0), 0.0, 0.0, 0.0)
    internal val clickListeners = ArrayList<OnMapClickListener>()
    private val moveStartedListeners = ArrayList<OnCameraMoveStartedListener>()
    private val moveListeners = ArrayList<OnCameraMoveListener>()
    private val idleListeners = ArrayList<OnCameraIdleListener>()
    val uiSettings = UiSettings()
    val projection = Projection()
    var style: Style? = null
        private set

    var cameraPosition: CameraPosition
        get() = camera
        set(value) = moveCamera(CameraUpdate(value))

    fun moveCamera(update: CameraUpdate) = moveCamera(update.position, OnCameraMoveStartedListener.REASON_API_ANIMATION)

    internal fun moveCamera(position: CameraPosition, reason: Int, idle: Boolean = true) {
        moveStartedListeners.toList().forEach { it.onCameraMoveStarted(reason) }
        camera = position
        view.invalidate()
        moveListeners.toList().forEach { it.onCameraMove() }
        // Idle listeners run before this call returns; MapLibre reports idle later, once the
        // camera has settled.
        if (idle) idleListeners.toList().forEach { it.onCameraIdle() }
    }

    internal fun cameraIdle() = idleListeners.toList().forEach { it.onCameraIdle() }

    /**
     * The JSON is only kept, so the style starts with no sources or layers, and the callback runs
     * before setStyle returns; MapLibre parses the JSON and loads the style asynchronously.
     */
    fun setStyle(builder: Style.Builder, callback: Style.OnStyleLoaded) {
        val s = Style(builder.json)
        style = s
        callback.onStyleLoaded(s)
        view.invalidate()
    }

    fun addOnMapClickListener(l: OnMapClickListener) { clickListeners += l }
    fun addOnCameraMoveStartedListener(l: OnCameraMoveStartedListener) { moveStartedListeners += l }
    fun addOnCameraMoveListener(l: OnCameraMoveListener) { moveListeners += l }
    fun addOnCameraIdleListener(l: OnCameraIdleListener) { idleListeners += l }

    /** Features of the given layers whose polygon holds the box's centre or has a corner in it; top layer first. */
    fun queryRenderedFeatures(coordinates: RectF, vararg layerIds: String): List<Feature> {
        val s = style ?: return emptyList()
        // With no layer ids this gives an empty list, where MapLibre queries every layer; only
        // polygon features can match, by their outer ring alone.
        return s.layers.filter { it.id in layerIds }.reversed().flatMap { layer ->
            val source = s.getSource(layer.sourceId) as? GeoJsonSource
            source?.features?.features().orEmpty().filter { f ->
                val ring = (f.geometry() as? Polygon)?.outer()?.coordinates().orEmpty()
                    .map { projection.toScreenLocation(LatLng(it.latitude(), it.longitude())) }
                ring.any { coordinates.contains(it.x, it.y) } || inside(ring, coordinates.centerX(), coordinates.centerY())
            }
        }
    }

    private fun inside(ring: List<PointF>, x: Float, y: Float): Boolean {
        var hit = false
        for (i in ring.indices) {
            val a = ring[i]
            val b = ring[(i + ring.size - 1) % ring.size]
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) hit = !hit
        }
        return hit
    }

    inner class Projection {
        private fun worldSize() = 512.0 * 2.0.pow(camera.zoom) * view.resources.displayMetrics.density
        private fun mercX(lng: Double) = (lng + 180) / 360 * worldSize()
        private fun mercY(lat: Double) = (1 - ln(tan(PI / 4 + Math.toRadians(lat) / 2)) / PI) / 2 * worldSize()

        fun toScreenLocation(location: LatLng): PointF {
            val c = camera.target ?: LatLng(0.0, 0.0)
            val dx = mercX(location.longitude) - mercX(c.longitude)
            val dy = mercY(location.latitude) - mercY(c.latitude)
            val t = Math.toRadians(-camera.bearing)
            return PointF((view.width / 2.0 + dx * cos(t) - dy * sin(t)).toFloat(), (view.height / 2.0 + dx * sin(t) + dy * cos(t)).toFloat())
        }

        fun fromScreenLocation(point: PointF): LatLng {
            val c = camera.target ?: LatLng(0.0, 0.0)
            val sx = point.x - view.width / 2.0
            val sy = point.y - view.height / 2.0
            val t = Math.toRadians(camera.bearing)
            val x = mercX(c.longitude) + sx * cos(t) - sy * sin(t)
            val y = mercY(c.latitude) + sx * sin(t) + sy * cos(t)
            val lat = Math.toDegrees(2 * atan(exp(PI * (1 - 2 * y / worldSize()))) - PI / 2)
            return LatLng(lat, x / worldSize() * 360 - 180)
        }
    }

    fun interface OnMapClickListener { fun onMapClick(point: LatLng): Boolean }
    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)
        companion object {
            const val REASON_API_GESTURE = 1
            const val REASON_API_ANIMATION = 3
        }
    }
}

/**
 * Nothing in this stub reads these flags, while MapLibre shows or hides the compass, logo and
 * attribution and turns gestures on or off by them.
 */
class UiSettings {
    var isCompassEnabled = true
    var isLogoEnabled = true
    var isAttributionEnabled = true
    var isRotateGesturesEnabled = true
    var isTiltGesturesEnabled = true
}
