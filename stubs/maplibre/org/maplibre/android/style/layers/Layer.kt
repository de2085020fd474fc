/* Stand-in for MapLibre Android's layers (org.maplibre.android.style.layers): each draws one source. */
package org.maplibre.android.style.layers

open class Layer(val id: String, val sourceId: String)

class FillLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId)

class LineLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId)
