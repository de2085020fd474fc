/*
 * Reads changelog.json from the assets once. It shows each version as a heading followed by its
 * bulleted changes in the current language, then a blank spacer at the end.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** "What's new": the versions in assets/changelog.json, newest first, each with its changes. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangelogScreen(onBack: () -> Unit) {
    val isFi = LanguageState.current == "fi"
    val ctx = LocalContext.current
    val versions = remember {
        // Read and parsed once per composition. The file must be a top-level JSON array of
        // objects; a missing asset or malformed JSON throws during composition.
        Json.parseToJsonElement(ctx.assets.open("changelog.json").bufferedReader().use { it.readText() }).jsonArray.map { it.jsonObject }
    }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(if (isFi) "Mitä uutta" else "What's new") },
            navigationIcon = { FeedbackBackButton(onBack, isFi)() },
        )
    }) { padding ->
        LazyColumn(Modifier.padding(padding).padding(horizontal = 16.dp)) {
            // Versions appear in file order; nothing here sorts them.
            versions.forEach { v ->
                item { Text(v.getValue("version").jsonPrimitive.content, Modifier.padding(top = 16.dp, bottom = 8.dp), style = MaterialTheme.typography.titleMedium) }
                // Each version needs a "version" value and "fi" and "en" arrays of primitives,
                // because getValue throws on a missing key. A null language picks "en".
                items(v.getValue(if (isFi) "fi" else "en").jsonArray.map { it.jsonPrimitive.content }) { Text("• $it", Modifier.padding(vertical = 4.dp)) }
            }
            item(content = ChangelogScreenSingletons.bottomSpacer)
        }
    }
}
