/*
 * Draws a plus icon whose accessibility description is Finnish when lang is exactly "fi" and
 * English otherwise.
 */
package fi.belsanor.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun addLessonIcon(lang: String) =
    Icon(Icons.Outlined.Add,
        if (lang == "fi") "Lisää tunti" else "Add lesson")
