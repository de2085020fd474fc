/* Stand-in for MapLibre Android's LatLng (org.maplibre.android.geometry), which no registry serves here. */
package org.maplibre.android.geometry

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
