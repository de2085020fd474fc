/*
 * Describes one page: an icon, an accent colour, and title, body and bullet text kept separately
 * in Finnish and English.
 */
package fi.belsanor.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class Page(
    val icon: ImageVector,
    val accent: Color,
    val titleFi: String,
    val titleEn: String,
    val bodyFi: String,
    val bodyEn: String,
    val bulletsFi: List<String>,
    val bulletsEn: List<String>
)
