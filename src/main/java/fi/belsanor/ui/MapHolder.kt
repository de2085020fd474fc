package fi.belsanor.ui

import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView

/** Pitää kartan ja sen näkymän viittaukset Composable-tilan ulkopuolella. */
object MapHolder {
    /** Onko kartan automaattinen sovitus jo tehty. */
    var autofitDone = false
    /**
     * Starts null, so every reader must handle a missing map.
     */
    var map: MapLibreMap? = null
    var view: MapView? = null
}
