package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The admin session has ended: says so, and its button signs out through [onSessionExpired]. */
@Composable
fun SessionExpiredCard(isFi: Boolean, onSessionExpired: () -> Unit) {
    Card {
        Text(if (isFi) "Istunto on vanhentunut." else "Your session has expired.", fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        TextButton(onClick = SessionExpiredSignOut(onSessionExpired)) { Text(if (isFi) "Kirjaudu uudelleen" else "Sign in again") }
    }
}
