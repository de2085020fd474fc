/*
 * Builds a rounded card of build and device details as one lazy-list item. A header row with an
 * info icon and a localized title comes first. Then come one InfoRow call per detail, each given a
 * label chosen by isFi and a value string. Values are read at composition time from the generated
 * BuildConfig, the package name of the passed Context and android.os.Build fields.
 */
package fi.belsanor.ui

import android.content.Context
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fi.belsanor.BuildConfig

@Composable
internal fun LazyItemScope.AdminBuildInfoSection(
  isFi: Boolean,
  context: Context,
) {
  // Clip comes before background so the fill follows the 16dp rounded corners. Padding comes last
  // so it insets the content rather than shrinking the coloured area.
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .clip(RoundedCornerShape(16.dp))
      .background(MaterialTheme.colorScheme.surfaceContainerLow)
      .padding(16.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    Row(verticalAlignment = Alignment.CenterVertically) {
      // The icon only decorates the title text next to it, so it has no content description.
      Icon(
        Icons.Outlined.Info,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = Color(0xFF3B82F6),
      )
      Spacer(Modifier.width(10.dp))
      Text(
        if (isFi) "Versiotiedot" else "Build info",
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
      )
    }
    InfoRow(if (isFi) "Versio" else "Version", BuildConfig.VERSION_NAME)
    // VERSION_CODE is numeric, so it is turned into text before it is passed on.
    InfoRow(if (isFi) "Versiokoodi" else "Version code", BuildConfig.VERSION_CODE.toString())
    InfoRow(if (isFi) "Paketti" else "Package", context.packageName)
    InfoRow(if (isFi) "Laite" else "Device", "${Build.MANUFACTURER} ${Build.MODEL}")
    // This label is the same in both languages, so it is not switched on isFi.
    InfoRow("Android", Build.VERSION.RELEASE)
  }
}
