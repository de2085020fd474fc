package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Content of the onboarding "next" button.
internal fun onboardingNextLabel(fi: Boolean): @Composable RowScope.() -> Unit = {
    Text(
        if (fi) "Seuraava" else "Next",
        color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold
    )
}
