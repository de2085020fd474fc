/*
 * Holds a map camera position: target coordinates, zoom, bearing and tilt.
 */
package fi.belsanor.ui

import org.maplibre.android.geometry.LatLng

data class PersistedCamera(
    val target: LatLng,
    val zoom:    Double,
    val bearing: Double,
    val tilt:    Double
)
