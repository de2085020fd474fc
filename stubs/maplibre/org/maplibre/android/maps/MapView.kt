/*
 * Stand-in for MapLibre Android's MapView (org.maplibre.android.maps): a plain view that draws the
 * style's fill and line layers in the map's projection; a drag pans the camera (a gesture move,
 * idle when lifted) and a tap calls the map-click listeners with the tapped LatLng.
 */
package org.maplibre.android.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.style.layers.FillLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point
import org.maplibre.geojson.Polygon

class MapView(context: Context) : FrameLayout(context) {
    private val map = MapLibreMap(this)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var down: PointF? = null
    private var dragging = false

    init { setWillNotDraw(false) }

    /**
     * These lifecycle calls do nothing here; MapLibre needs them to set up and run its renderer.
     */
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}

    /** Answers on the main thread after this call returns, as the real map does once it is ready. */
    fun getMapAsync(callback: OnMapReadyCallback) { Handler(Looper.getMainLooper()).post { callback.onMapReady(map) } }

    /**
     * Only a drag, which pans, and a tap are handled; the pinch-zoom, rotation, tilt and fling
     * gestures that MapLibre supports do nothing here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val p = PointF(event.x, event.y)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { down = p; dragging = false }
            MotionEvent.ACTION_MOVE -> down?.let { d ->
                if (!dragging && Math.hypot((p.x - d.x).toDouble(), (p.y - d.y).toDouble()) < ViewConfiguration.get(context).scaledTouchSlop) return true
                val c = map.cameraPosition
                val centre = PointF(width / 2f - (p.x - d.x), height / 2f - (p.y - d.y))
                val target = map.projection.fromScreenLocation(centre)
                map.moveCamera(CameraPosition(target, c.zoom, c.tilt, c.bearing), MapLibreMap.OnCameraMoveStartedListener.REASON_API_GESTURE, idle = false)
                dragging = true
                down = p
            }
            MotionEvent.ACTION_UP -> {
                if (dragging) map.cameraIdle()
                else if (down != null) {
                    performClick()
                    val at = map.projection.fromScreenLocation(p)
                    map.clickListeners.toList().any { it.onMapClick(at) }
                }
                down = null
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.clipRect(0, 0, width, height)
        canvas.drawColor(Color.rgb(236, 238, 232))
        val style = map.style ?: return
        for (layer in style.layers) {
            val features = (style.getSource(layer.sourceId) as? GeoJsonSource)?.features?.features().orEmpty()
            // Colours and stroke width are fixed here instead of coming from the layer's
            // properties as in MapLibre, and point features are never drawn.
            paint.style = if (layer is FillLayer) Paint.Style.FILL else Paint.Style.STROKE
            paint.strokeWidth = 3f
            paint.color = if (layer is FillLayer) Color.argb(110, 60, 110, 200) else Color.DKGRAY
            for (f in features) {
                val points: List<Point> = when (val g = f.geometry()) {
                    is Polygon -> g.outer()?.coordinates().orEmpty()
                    is LineString -> g.coordinates()
                    else -> emptyList()
                }
                val path = Path()
                points.map { map.projection.toScreenLocation(LatLng(it.latitude(), it.longitude())) }
                    .forEachIndexed { i, s -> if (i == 0) path.moveTo(s.x, s.y) else path.lineTo(s.x, s.y) }
                canvas.drawPath(path, paint)
            }
        }
    }
}

fun interface OnMapReadyCallback { fun onMapReady(map: MapLibreMap) }
