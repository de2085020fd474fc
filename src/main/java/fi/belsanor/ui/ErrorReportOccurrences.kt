package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import kotlinx.serialization.json.JsonObject

/**
 * Card body listing recent occurrences, one Column per object in list order. An empty list leaves
 * only the heading.
 */
internal class ErrorReportOccurrences(val isFi: Boolean, val recent: List<JsonObject>) :
    Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(card: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 0x10 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                155932684,
                changed,
                -1,
                "fi.belsanor.ui.errorReportItems.<anonymous>.<anonymous> (AdminAlertReport.kt:390)"
            )
        }
        AdminInsightsScreenKt.Masthead(
            if (isFi) "Viimeisimmät esiintymät" else "Latest occurrences",
            composer,
            0
        )
        val iterator = recent.iterator()
        while (iterator.hasNext()) {
            val occurrence = iterator.next()
            // Each occurrence sits in its own Column spaced by 1 dp
            val vertical: Arrangement.Vertical = Arrangement.INSTANCE.spacedBy_0680j_4(Dp.constructor_impl(1f))
            // Opens four source markers (Column, Layout, ReusableComposeNode, then content). They
            // are closed by the four end calls after endNode, so any edit must keep starts and
            // ends balanced.
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -483455358,
                "CC(Column)P(2,3,1)85@4251L61,86@4317L133:Column.kt#2w3rfo"
            )
            val modifier: Modifier = Modifier.Companion_2
            val policy: MeasurePolicy =
                ColumnKt.columnMeasurePolicy(vertical, Alignment.Companion_2.getStart(), composer, 6)
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1323940314,
                "CC(Layout)P(!1,2)78@3182L23,81@3333L411:Layout.kt#80mrfh"
            )
            // The key hash and composition locals are read before the node is started so they can
            // be applied to it below.
            val currentCompositeKeyHash: Int = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
            val materializedModifier: Modifier = ComposedModifierKt.materializeModifier(composer, modifier)
            val constructor: Function0<ComposeUiNode> = ComposeUiNode.Companion_2.getConstructor()
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -692256719,
                "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp"
            )
            // invalidApplier is called to fail when the composer's applier is not an Applier.
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // A new node is created only while inserting. On recomposition, the existing node is
            // reused.
            if (composer.getInserting()) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater: Composer = Updater.constructor_impl(composer)
            Updater.set_impl_2(updater, policy, ComposeUiNode.Companion_2.getSetMeasurePolicy())
            Updater.set_impl_2(
                updater,
                currentCompositionLocalMap,
                ComposeUiNode.Companion_2.getSetResolvedCompositionLocals()
            )
            val setCompositeKeyHash: Function2<ComposeUiNode, Int, Unit> =
                ComposeUiNode.Companion_2.getSetCompositeKeyHash()
            // The key hash is pushed to the node only on first insertion or when it differs from
            // the remembered value.
            if (updater.getInserting() || updater.rememberedValue() != currentCompositeKeyHash) {
                updater.updateRememberedValue(currentCompositeKeyHash)
                updater.apply(currentCompositeKeyHash, setCompositeKeyHash)
            }
            Updater.set_impl_2(updater, materializedModifier, ComposeUiNode.Companion_2.getSetModifier())
            ComposerKt.sourceInformationMarkerStart(composer, -384862393, "C87@4365L9:Column.kt#2w3rfo")
            // The summary line holds time label, source, version and device, with null fields
            // dropped. For example, a null time label, source "web", version "1.2" and no device
            // give "web · v1.2".
            val parts = ArrayList<String?>()
            var field: String? = AdminInsightsScreenKt.agoLabel(AdminInsightsScreenKt.jStr(occurrence, "at"))
            parts.add(field)
            field = AdminInsightsScreenKt.jStr(occurrence, "source")
            parts.add(field)
            field = AdminInsightsScreenKt.jStr(occurrence, "version")
            // The "v" prefix is added only when a version exists, so a missing version is dropped
            // rather than shown as "vnull".
            parts.add(if (field != null) "v$field" else null)
            field = AdminInsightsScreenKt.jStr(occurrence, "device")
            parts.add(field)
            TextKt.Text__4IGK_g(
                parts.filterNotNull().joinToString(" · "),
                null,
                0L,
                TextUnitKt.getSp(12),
                null,
                FontWeight.Companion.getMedium(),
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199680,
                0,
                131030
            )
            field = AdminInsightsScreenKt.jStr(occurrence, "url")
            // The optional url Text sits in its own replaceable group. This keeps slot positions
            // stable when a url appears or disappears between recompositions.
            composer.startReplaceableGroup(-247611367)
            if (field != null) {
                // The url is limited to one line and ellipsized when too long.
                TextKt.Text__4IGK_g(
                    field,
                    null,
                    MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`)
                        .getOnSurfaceVariant_0d7_KjU(),
                    TextUnitKt.getSp(10),
                    null,
                    null,
                    FontFamily.Companion.getMonospace(),
                    0L,
                    null,
                    null,
                    0L,
                    TextOverflow.Companion.getEllipsis_gIe3tQ8(),
                    false,
                    1,
                    0,
                    null,
                    null,
                    composer,
                    3072,
                    3120,
                    120754
                )
            }
            composer.endReplaceableGroup()
            ComposerKt.sourceInformationMarkerEnd(composer)
            // Ends the node started by startReusableNode. The markers are then closed in reverse
            // order of opening.
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
