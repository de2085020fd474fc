package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/**
 * Live counts for the panel header. Each section is fetched independently so one
 * failing endpoint shows its own zero/degraded state instead of failing the whole
 * panel.
 */
private suspend fun newStats(): AdminStats {
    val failed = mutableListOf<String>()
    // A non-array response throws inside runCatching and counts as a failed section.
    val bNow = runCatching { Api.get("/buildings").jsonArray.size }
        .getOrElse { failed += "buildings"; 0 }
    val rNow = runCatching { Api.get("/rooms").jsonArray.size }
        .getOrElse { failed += "rooms"; 0 }
    val dNow = runCatching { Api.get("/doors").jsonArray.size }
        .getOrElse { failed += "doors"; 0 }
    val hNow = runCatching { Api.get("/hallways").jsonArray.size }
        .getOrElse { failed += "hallways"; 0 }
    // A missing or non-integer fingerprintCount gives 0 without marking the section degraded; only
    // a thrown error does.
    val fNow = runCatching {
        (Api.get("/wifi/locate").jsonObject["fingerprintCount"] as? JsonPrimitive)?.intOrNull ?: 0
    }.getOrElse { failed += "fingerprints"; 0 }
    val proximityNow = runCatching { Api.get("/beacons/coverage").jsonArray.size }
        .getOrElse { failed += "coverage"; 0 }
    // degradedSections stays null when every fetch succeeds; otherwise it lists names in fetch
    // order, e.g. "rooms, coverage".
    return AdminStats(
        buildings = bNow,
        rooms = rNow,
        doors = dNow,
        hallways = hNow,
        fingerprints = fNow,
        proximityPoints = proximityNow,
        hasError = false,
        degradedSections = failed.takeIf { it.isNotEmpty() }?.joinToString(", "),
    )
}
