package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class BuildingsSectionHeader(
    private val lang: String,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun LazyItemScope.invoke() {
        // Only lang "fi" gets the Finnish heading; every other value shows English.
        SectionHead(if (lang == "fi") "Rakennukset" else "Buildings")
    }
}
