package fi.belsanor.ui

import org.maplibre.android.maps.MapView

/** MapCanvas `update` callback; does nothing. */
val MapCanvasUpdate: (MapView) -> Unit = { _ -> }
