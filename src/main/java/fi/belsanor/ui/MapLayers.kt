package fi.belsanor.ui

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import org.maplibre.android.maps.Style
import org.maplibre.android.style.layers.FillLayer
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point
import org.maplibre.geojson.Polygon

/** OpenStreetMap raster tiles under the campus layers. */
const val STYLE_OSM = """{"version":8,"sources":{"osm":{"type":"raster","tiles":["https://tile.openstreetmap.org/{z}/{x}/{y}.png"],"tileSize":256,"attribution":"© OpenStreetMap contributors"}},"layers":[{"id":"osm","type":"raster","source":"osm"}]}"""

/** The name in the app's language: `nameEn` for English when there is one, else `name`, else the id. */
fun nameOf(o: JsonObject, lang: String): String =
    (if (lang == "fi") null else o.jStr("nameEn")) ?: o.jStr("name") ?: o.jStr("id") ?: ""

fun shortName(b: JsonObject): String = b.jStr("shortName") ?: b.jStr("id") ?: ""

/** "A101 · Matematiikan luokka": the room number, then the name. */
fun roomLabel(r: JsonObject): String =
    listOfNotNull(r.jStr("roomNumber") ?: r.jStr("id"), r.jStr("name")).joinToString(" · ")

/** `[[lng, lat], …]` of the object's [key] as GeoJSON points. */
internal fun outline(o: JsonObject, key: String): List<Point> =
    (o[key] as? JsonArray).orEmpty().map { Point.fromLngLat(it.jsonArray[0].jsonPrimitive.double, it.jsonArray[1].jsonPrimitive.double) }

/**
 * Buildings (all), hallways and rooms (of [initialFloor]) as GeoJSON sources with the fill layers
 * `lyr-building-fill` and `lyr-room-fill` (rooms on top) and the line layer `lyr-hallway-line`;
 * each feature carries the object's `id`.
 */
fun installCampusLayers(style: Style, initialBuildings: List<JsonObject>, initialRooms: List<JsonObject>, initialHallways: List<JsonObject>, initialFloor: Int) {
    fun onFloor(o: JsonObject) = (o["floor"] as? JsonPrimitive)?.intOrNull == initialFloor
    fun source(id: String, items: List<JsonObject>, key: String) = GeoJsonSource(id, FeatureCollection.fromFeatures(items.map { o ->
        val pts = outline(o, key)
        Feature.fromGeometry(if (key == "polygon") Polygon.fromLngLats(listOf(pts)) else LineString.fromLngLats(pts))
            .also { it.addStringProperty("id", o.jStr("id")) }
    }))
    style.addSource(source("src-buildings", initialBuildings, "polygon"))
    style.addSource(source("src-hallways", initialHallways.filter(::onFloor), "path"))
    style.addSource(source("src-rooms", initialRooms.filter(::onFloor), "polygon"))
    style.addLayer(FillLayer("lyr-building-fill", "src-buildings"))
    style.addLayer(LineLayer("lyr-hallway-line", "src-hallways"))
    style.addLayer(FillLayer("lyr-room-fill", "src-rooms"))
}
