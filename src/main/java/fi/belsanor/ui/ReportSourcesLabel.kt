/*
 * Formats a sources map entry as "key value". A value that is not an integer shows as 0, so
 * {"web": "x"} gives "web 0".
 */
package fi.belsanor.ui

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

internal object ReportSourcesLabel : Function1<Map.Entry<String, JsonElement>, CharSequence> {
    override fun invoke(entry: Map.Entry<String, JsonElement>): CharSequence {
        val intValue: Int = (entry.value as? JsonPrimitive)?.intOrNull ?: 0
        return "${entry.key} $intValue"
    }
}
