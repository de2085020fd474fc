package fi.belsanor.ui

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt

/**
 * Card body that shows the raw stack text in a small monospace block.
 */
internal class ErrorReportStackTrace(val stack: String) :
    Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(card: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 0x10 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                2034197507,
                changed,
                -1,
                "fi.belsanor.ui.errorReportItems.<anonymous>.<anonymous>.<anonymous> (AdminAlertReport.kt:377)"
            )
        }
        // This heading is the same in both languages, since this card takes no isFi flag.
        AdminInsightsScreenKt.Masthead("Stack trace", composer, 6)
        // Modifier order matters here. Clipping to 6 dp corners comes before the background so the
        // fill follows the rounding. The 8 dp padding comes after, so it sits inside the fill. The
        // text is 10 sp on 14 sp lines.
        TextKt.Text__4IGK_g(
            stack,
            PaddingKt.padding_3ABfNKs(
                BackgroundKt.`background_bw27NRU$default`(
                    ClipKt.clip(
                        SizeKt.`fillMaxWidth$default`(Modifier.Companion_2, 0.0f, 1, null),
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(6f))
                    ),
                    MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`)
                        .getSurfaceContainerHigh_0d7_KjU(),
                    null,
                    2,
                    null
                ), Dp.constructor_impl(8f)
            ),
            0L,
            TextUnitKt.getSp(10),
            null,
            null,
            FontFamily.Companion.getMonospace(),
            0L,
            null,
            null,
            TextUnitKt.getSp(14),
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            3072,
            6,
            129972
        )
        // Closes the trace section opened above, and runs only while a trace is recording.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
