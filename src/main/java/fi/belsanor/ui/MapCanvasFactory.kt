/*
 * Builds one shared MapView, or hands back the one already stored in MapHolder, for use as an
 * AndroidView factory. When it creates the view, it waits for the map asynchronously and picks a
 * starting camera from a saved camera, then server defaults, then fixed fallbacks. It then loads
 * the OSM style, installs the campus layers and puts the starting bearing and tilt back. Listeners
 * turn taps into room or building callbacks by matching feature ids against the current rRef and
 * bRef lists. Camera listeners save the camera when it goes idle, update the user-rotated flag
 * after gestures and report bearing changes.
 */
package fi.belsanor.ui

import android.content.Context
import android.graphics.RectF
import androidx.compose.runtime.State
import fi.belsanor.data.AppLog
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style

/**
 * Factory for the `AndroidView` in MapCanvas: reuses the shared MapView if one exists,
 * otherwise creates it and sets up the map.
 */
class MapCanvasFactory(
    private val onMapReady: (MapLibreMap) -> Unit,
    private val initialBuildings: List<JsonObject>,
    private val initialRooms: List<JsonObject>,
    private val initialHallways: List<JsonObject>,
    private val initialFloor: Int,
    private val onStyleLoaded: () -> Unit,
    private val onRoomTap: (JsonObject) -> Unit,
    private val onBuildingTap: (JsonObject) -> Unit,
    private val rRef: State<List<JsonObject>>,
    private val bRef: State<List<JsonObject>>,
    private val onCameraIdle: (Boolean) -> Unit,
    private val onBearingChanged: (Double) -> Unit,
) : (Context) -> MapView {
    override fun invoke(ctx: Context): MapView {
        // An existing view is returned as is, so this factory's arguments and callbacks are not
        // applied to it.
        MapHolder.view?.let { return it }
        val mv = MapView(ctx).also { MapHolder.view = it }
        // MapView needs onCreate before it is used; null means there is no saved instance state.
        mv.onCreate(null)
        mv.getMapAsync { m ->
            MapHolder.map = m
            onMapReady(m)
            // With no saved camera and no server defaults, the target is KSYK_CENTER and the zoom
            // is 18.5.
            val persisted = loadPersistedCamera(ctx)
            val serverDefaults = loadServerMapDefaults(ctx)
            // The user-rotated flag only counts when a saved camera exists.
            val rotated = persisted != null && isUserRotated(ctx)
            // If the camera was not rotated by the user, the tilt comes from the server defaults
            // even when a saved camera exists.
            val initialPos = CameraPosition.Builder()
                .target(persisted?.target ?: serverDefaults?.target ?: KSYK_CENTER)
                .zoom(persisted?.zoom ?: serverDefaults?.zoom ?: 18.5)
                .bearing(desiredBearing(ctx))
                .tilt(
                    if (rotated) persisted?.tilt ?: 0.0
                    else serverDefaults?.tilt ?: 0.0,
                )
                .build()
            // Set before the style loads; the style callback compares the camera against this
            // value.
            m.cameraPosition = initialPos
            m.uiSettings.apply {
                isCompassEnabled = false
                isLogoEnabled = false
                isAttributionEnabled = false
                isRotateGesturesEnabled = true
                isTiltGesturesEnabled = true
            }
            m.setStyle(Style.Builder().fromJson(STYLE_OSM)) { style ->
                installCampusLayers(
                    style = style,
                    initialBuildings = initialBuildings,
                    initialRooms = initialRooms,
                    initialHallways = initialHallways,
                    initialFloor = initialFloor,
                )
                // Put the starting bearing and tilt back if they changed while the style loaded.
                val current = m.cameraPosition
                // The bearing gap and the tilt difference both use a 0.1 degree tolerance.
                val bearingGap = bearingGap(current.bearing, initialPos.bearing)
                if (bearingGap > 0.1 || kotlin.math.abs(current.tilt - initialPos.tilt) > 0.1) {
                    // Keeps the current target and zoom and resets only the bearing and tilt; a
                    // null target falls back to the starting one.
                    m.moveCamera(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition.Builder()
                                .target(current.target ?: initialPos.target)
                                .zoom(current.zoom)
                                .bearing(initialPos.bearing)
                                .tilt(initialPos.tilt)
                                .build(),
                        ),
                    )
                    AppLog.info(
                        "MapScreen",
                        "style-loaded rotation restored: ${initialPos.bearing}°",
                    )
                }
                // Runs whether or not the camera was corrected, and always after the layers are
                // installed.
                onStyleLoaded()
            }
            // Tap a room or building polygon; rooms are checked first.
            m.addOnMapClickListener { latLng ->
                val pt = m.projection.toScreenLocation(latLng)
                // 24px slop around the tap point.
                val pad = 24f
                // A 48 by 48 pixel square centred on the tap.
                val rect = RectF(pt.x - pad, pt.y - pad, pt.x + pad, pt.y + pad)
                val roomHit = m.queryRenderedFeatures(rect, "lyr-room-fill").firstOrNull()
                val roomId = roomHit?.getStringProperty("id")
                if (roomId != null) {
                    // Reads rRef at tap time, so it sees the latest room list; an id with no
                    // matching entry still consumes the tap.
                    val feat = rRef.value.firstOrNull {
                        (it["id"] as? JsonPrimitive)?.contentOrNull == roomId
                    }
                    feat?.let(onRoomTap)
                    return@addOnMapClickListener true
                }
                val buildingHit = m.queryRenderedFeatures(rect, "lyr-building-fill").firstOrNull()
                val bldgId = buildingHit?.getStringProperty("id")
                if (bldgId != null) {
                    val feat = bRef.value.firstOrNull {
                        (it["id"] as? JsonPrimitive)?.contentOrNull == bldgId
                    }
                    feat?.let(onBuildingTap)
                    return@addOnMapClickListener true
                }
                // Nothing was hit, so the click is left for other listeners.
                false
            }
            // The user-rotated flag is only updated after camera motion started by a gesture.
            var userGesture = false
            // Camera moves started by API calls or animations leave the flag false.
            m.addOnCameraMoveStartedListener { reason ->
                if (reason == MapLibreMap.OnCameraMoveStartedListener.REASON_API_GESTURE) {
                    userGesture = true
                }
            }
            var lastBearing = 0.0
            m.addOnCameraIdleListener {
                val pos = m.cameraPosition
                if (userGesture) {
                    userGesture = false
                    // Compares against campusBearing, not zero; if bearingGap returns 2.0 the flag
                    // becomes true, and if it returns 1.0 it becomes false.
                    setUserRotated(ctx, bearingGap(pos.bearing, campusBearing(ctx)) > 1.5)
                }
                // Saves on every idle, including moves started in code; a null target is stored as
                // 0.0, 0.0.
                savePersistedCamera(ctx, pos.target?.latitude ?: 0.0, pos.target?.longitude ?: 0.0,
                    pos.zoom, pos.bearing, pos.tilt)
                // Always reports false here.
                onCameraIdle(false)
                // Resets the baseline, so the move listener measures change from the last idle
                // bearing.
                lastBearing = pos.bearing
                onBearingChanged(pos.bearing)
            }
            // Report bearing during camera motion once it has moved more than 1°.
            m.addOnCameraMoveListener {
                val b = m.cameraPosition.bearing
                // With lastBearing at 10.0, a bearing of 10.8 is not reported, while 11.2 is
                // reported and becomes the new baseline.
                if (kotlin.math.abs(b - lastBearing) > 1.0) {
                    lastBearing = b
                    onBearingChanged(b)
                }
            }
        }
        // Started and resumed right away, without waiting for the map callback.
        mv.onStart()
        mv.onResume()
        return mv
    }
}
