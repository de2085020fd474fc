/* Stand-in for MapLibre Android's sources (org.maplibre.android.style.sources): a GeoJSON source keeps its features. */
package org.maplibre.android.style.sources

import org.maplibre.geojson.FeatureCollection

open class Source(val id: String)

class GeoJsonSource(id: String, features: FeatureCollection) : Source(id) {
    var features: FeatureCollection = features
        private set

    fun setGeoJson(features: FeatureCollection) { this.features = features }
}
