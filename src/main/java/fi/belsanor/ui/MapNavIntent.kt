package fi.belsanor.ui

/** Karttavälilehdelle välitettävä siirtopyyntö. */
object MapNavIntent {
    /** Huone, johon kartan tulee siirtyä. */
    var pendingRoomId: String? = null
}
