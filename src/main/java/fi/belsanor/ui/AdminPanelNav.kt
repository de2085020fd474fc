package fi.belsanor.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Where a tapped alert notification asks the admin panel to go: the alert whose report to open. */
object AdminPanelNav {
    var pendingAlertId by mutableStateOf<String?>(null)
}
