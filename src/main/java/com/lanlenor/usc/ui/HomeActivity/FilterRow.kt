package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnitKt

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.ColorKt

import kotlin.Unit
import kotlin.jvm.internal.Lambda

/**
 * Draws the filter icon and the selected filter name side by side, centred in a row.
 */
internal class FilterRow(private val activity: HomeScreenActivity) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int) {
        // When the change flags report nothing new and the composer allows skipping, the whole row
        // is skipped.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Row with centered content: filter icon followed by the selected filter name
        val centerVertically: Alignment.Vertical = Alignment.Companion_2.getCenterVertically()
        val center: Arrangement.HorizontalOrVertical = Arrangement.INSTANCE.getCenter()
        // Each group opened here is closed at the end in reverse order; an unbalanced start or end
        // corrupts composition.
        composer.startReplaceableGroup(-1989997165)
        ComposerKt.sourceInformation(composer, "C(Row)P(2,1,3)77@3834L58,78@3897L130:Row.kt#2w3rfo")
        val modifier: Modifier = Modifier.Companion_2
        val policy: MeasurePolicy = RowKt.rowMeasurePolicy(center, centerVertically, composer, 0)
        composer.startReplaceableGroup(1376089394)
        ComposerKt.sourceInformation(
            composer,
            "C(Layout)P(!1,2)72@2847L7,73@2902L7,74@2961L7,75@2973L460:Layout.kt#80mrfh"
        )
        val localDensity: CompositionLocal<Density> = CompositionLocalsKt.getLocalDensity()
        ComposerKt.sourceInformationMarkerStart(composer, 103361330, "C:CompositionLocal.kt#9igjgp")
        val density: Density = composer.consume(localDensity)
        ComposerKt.sourceInformationMarkerEnd(composer)
        val localLayoutDirection: CompositionLocal<LayoutDirection> = CompositionLocalsKt.getLocalLayoutDirection()
        ComposerKt.sourceInformationMarkerStart(composer, 103361330, "C:CompositionLocal.kt#9igjgp")
        val direction: LayoutDirection = composer.consume(localLayoutDirection)
        ComposerKt.sourceInformationMarkerEnd(composer)
        val localViewConfiguration: CompositionLocal<ViewConfiguration> = CompositionLocalsKt.getLocalViewConfiguration()
        ComposerKt.sourceInformationMarkerStart(composer, 103361330, "C:CompositionLocal.kt#9igjgp")
        val configuration: ViewConfiguration = composer.consume(localViewConfiguration)
        ComposerKt.sourceInformationMarkerEnd(composer)
        val constructor = ComposeUiNode.Companion_2.getConstructor()
        val materializer = LayoutKt.materializerOf(modifier)
        // Fails fast if the composer has no applier, since a layout node cannot be inserted
        // without one.
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        // The layout node is created only on first insertion; later recompositions reuse the
        // existing node.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        // Node properties are written between disableReusing and enableReusing; keep that bracket
        // around the setters.
        composer.disableReusing()
        val updater: Composer = Updater.constructor_impl(composer)
        // Measure policy, density, layout direction and view configuration are pushed onto the
        // node before its modifier is materialized.
        Updater.set_impl_2(updater, policy, ComposeUiNode.Companion_2.getSetMeasurePolicy())
        Updater.set_impl_2(updater, density, ComposeUiNode.Companion_2.getSetDensity())
        Updater.set_impl_2(updater, direction, ComposeUiNode.Companion_2.getSetLayoutDirection())
        Updater.set_impl_2(updater, configuration, ComposeUiNode.Companion_2.getSetViewConfiguration())
        composer.enableReusing()
        materializer(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        composer.startReplaceableGroup(-326682362)
        ComposerKt.sourceInformation(composer, "C79@3942L9:Row.kt#2w3rfo")
        val painter: Painter = PainterResources_androidKt.painterResource(R.drawable.filter, composer, 0)
        val imageAlignment: Alignment = Alignment.Companion_2.getCenter()
        // The same 5dp pads the icon on all sides and the text on its end side.
        val padding = 5f
        // The empty content description leaves the label to the text beside the icon.
        ImageKt.Image(
            painter, "", PaddingKt.padding_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(padding)),
            imageAlignment, null, 0.0f, null, composer, 440, 112
        )
        // Reading selectedFilter here makes this row recompose whenever a filter is chosen.
        val text: String = activity.selectedFilter.value
        val colorPrimaryDark: Long = ColorKt.getColorPrimaryDark()
        val fontSize: Long = TextUnitKt.getSp(14)
        val ellipsis: Int = TextOverflow.Companion.getEllipsis_gIe3tQ8()
        val zero = 0f
        // Width is capped at 150dp on a single line, so a long filter name ends in an ellipsis.
        TextKt.Text_fLXpl1I(
            text,
            SizeKt.widthIn_VpY3zN4(
                PaddingKt.padding_qDBjuR0(
                    Modifier.Companion_2, Dp.constructor_impl(zero),
                    Dp.constructor_impl(zero), Dp.constructor_impl(padding), Dp.constructor_impl(zero)
                ),
                Dp.constructor_impl(zero),
                Dp.constructor_impl(150f)
            ),
            colorPrimaryDark, fontSize, null, null, null, 0L, null, null, 0L,
            ellipsis, false, 1, null, null, composer, 3504, 3136, 55280
        )
        // Closes the groups and the node in reverse order of opening.
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}
