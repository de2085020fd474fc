package fi.belsanor.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Karttavälilehdelle välitettävä siirtopyyntö. */
object MapNavIntent {
    /** Huone, johon kartan tulee siirtyä. */
    var pendingRoomId: String? by mutableStateOf(null)
}
