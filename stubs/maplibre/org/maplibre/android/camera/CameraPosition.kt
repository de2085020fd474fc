/* Stand-in for MapLibre Android's camera classes (org.maplibre.android.camera): plain values. */
package org.maplibre.android.camera

import org.maplibre.android.geometry.LatLng

class CameraPosition(
    @JvmField val target: LatLng?,
    @JvmField val zoom: Double,
    @JvmField val tilt: Double,
    @JvmField val bearing: Double,
) {
    class Builder {
        private var target: LatLng? = null
        private var zoom = 0.0
        private var tilt = 0.0
        private var bearing = 0.0
        fun target(target: LatLng?) = apply { this.target = target }
        fun zoom(zoom: Double) = apply { this.zoom = zoom }
        fun tilt(tilt: Double) = apply { this.tilt = tilt }
        fun bearing(bearing: Double) = apply { this.bearing = bearing }
        fun build() = CameraPosition(target, zoom, tilt, bearing)
    }
}

/**
 * Here a class holding a fixed position; in MapLibre, CameraUpdate is an interface that computes
 * it from the map.
 */
class CameraUpdate internal constructor(internal val position: CameraPosition)

object CameraUpdateFactory {
    fun newCameraPosition(cameraPosition: CameraPosition) = CameraUpdate(cameraPosition)
}
