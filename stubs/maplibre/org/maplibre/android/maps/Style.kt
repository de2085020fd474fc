/* Stand-in for MapLibre Android's Style (org.maplibre.android.maps): holds the sources and layers. */
package org.maplibre.android.maps

import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.sources.Source

class Style internal constructor(val json: String) {
    private val sources = LinkedHashMap<String, Source>()
    private val layerList = ArrayList<Layer>()

    /** Bottom first, as they are drawn. */
    val layers: List<Layer> get() = layerList

    /**
     * A repeated id replaces the earlier source or layer here, where MapLibre throws instead.
     */
    fun addSource(source: Source) { sources[source.id] = source }
    fun getSource(id: String): Source? = sources[id]
    fun addLayer(layer: Layer) { layerList.removeAll { it.id == layer.id }; layerList += layer }
    fun getLayer(id: String): Layer? = layerList.firstOrNull { it.id == id }

    class Builder {
        internal var json = ""
        fun fromJson(styleJson: String) = apply { json = styleJson }
    }

    fun interface OnStyleLoaded { fun onStyleLoaded(style: Style) }
}
