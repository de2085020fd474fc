/*
 * Renders one lazy-list item as a card: a localized heading, then one row per attempt object with
 * its "ip" field on the left and a relative time from its "at" field on the right, then a
 * localized hint. The isFi flag picks Finnish or English for every fixed string, and attempts
 * appear in list order with no sorting or limit.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import kotlinx.serialization.json.JsonObject

// Card listing the latest login attempts, with the masked IP and how long ago each happened.
internal class AttemptsItem(
  private val isFi: Boolean,
  private val attempts: List<JsonObject>,
) {
  @Composable
  fun invoke(scope: LazyItemScope) {
    Card {
        Masthead(if (isFi) "Viimeisimmät yritykset" else "Latest attempts")
        // An empty list still draws the heading and hint, with no rows between them.
        for (a in attempts) {
          Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            // A null "ip" lookup shows "?" so the left column is never blank.
            Text(jStr(a, "ip") ?: "?", fontSize = 12.sp, fontFamily = FontFamily.Monospace)
            Text(agoLabel(jStr(a, "at")), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
          }
        }
        Text(
          if (isFi) "IP-osoitteen loppuosa on piilotettu. Jos et tunnista yrityksiä, vaihda salasana."
          else "The last part of each address is hidden. If you don't recognise these, change your password.",
          fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
      }
  }
}
