package fi.belsanor.ui

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/** Formats an error entry as "key count"; a missing or non-integer count is 0. */
internal object ParseErrorEntryFormatter : (Map.Entry<String, JsonElement>) -> CharSequence {

    override fun invoke(entry: Map.Entry<String, JsonElement>): CharSequence {
        // Objects, arrays, decimals and numbers beyond Int range all count as 0; "x": 2.5 gives "x
        // 0".
        val n = (entry.value as? JsonPrimitive)?.intOrNull ?: 0
        return "${entry.key} $n"
    }
}
