package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class RoomsSectionHeader(
    private val lang: String,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun LazyItemScope.invoke() {
        // Any lang other than exactly "fi" falls back to the English heading.
        SectionHead(if (lang == "fi") "Luokat" else "Rooms")
    }
}
