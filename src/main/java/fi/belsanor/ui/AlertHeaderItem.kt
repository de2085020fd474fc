/*
 * Wraps the alert header as a lazy-list item, handing the language flag and alert JSON straight to
 * AlertHeader.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import kotlinx.serialization.json.JsonObject

internal class AlertHeaderItem(private val isFi: Boolean, private val d: JsonObject) {
    @Composable
    operator fun LazyItemScope.invoke() {
        AlertHeader(isFi, d)
    }
}
