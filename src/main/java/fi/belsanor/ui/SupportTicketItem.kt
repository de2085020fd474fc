/*
 * Renders one lazy-list item as a card with a localized heading, the ticket reference from the
 * "ref" field of d in monospace, and a hint pointing to the web admin's support section.
 */
package fi.belsanor.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import kotlinx.serialization.json.JsonObject

// Card showing the support ticket reference.
internal class SupportTicketItem(
  private val isFi: Boolean,
  private val d: JsonObject,
) {
  @Composable
  fun invoke(scope: LazyItemScope) {
    Card {
        Masthead(if (isFi) "Tukipyyntö" else "Support ticket")
        // A null "ref" lookup shows an empty line rather than a placeholder.
        Text(jStr(d, "ref") ?: "", fontSize = 13.sp, fontFamily = FontFamily.Monospace)
        Text(if (isFi) "Avaa pyyntö verkon hallinnassa: Tuki." else "Open it on the web admin under Support.", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
      }
  }
}
