/*
 * A function object passed as a semantics block, so screen readers announce the node's content
 * changes without interrupting current speech.
 */
package fi.belsanor.ui

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.liveRegion

/** Merkitsee solmun live-alueeksi tilassa Polite. */
internal object PoliteLiveRegion : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.liveRegion = LiveRegionMode.Polite
    }
}
