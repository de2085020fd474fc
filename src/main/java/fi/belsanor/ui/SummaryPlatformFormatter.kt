package fi.belsanor.ui

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/** Formats a platform entry as "count platform"; a missing or non-integer count is 0. */
internal object SummaryPlatformFormatter : (Map.Entry<String, JsonElement>) -> CharSequence {

    override fun invoke(entry: Map.Entry<String, JsonElement>): CharSequence {
        val n = (entry.value as? JsonPrimitive)?.intOrNull ?: 0
        // The count comes before the key, unlike the error format: "web": 3 gives "3 web".
        return "$n ${entry.key}"
    }
}
