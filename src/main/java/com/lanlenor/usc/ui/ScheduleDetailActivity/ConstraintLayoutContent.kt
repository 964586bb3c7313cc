package com.lanlenor.usc.ui.ScheduleDetailActivity

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import kotlin.jvm.internal.Lambda

/**
 * Body of a ConstraintLayout, run as a two-argument composable lambda (composer, change flags); it
 * lays out the logo, a back button and the speaker name.
 */
class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val activity: SpeakerDetailActivity
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Skip when nothing relevant changed since the last composition
        if ((changedFlags and 11 xor 2) != 0 || !composer.skipping) {
            // Read before reset() so the check at the end can tell whether composing this body
            // changed the helper set.
            val helpersHashCode: Int = scope.helpersHashCode
            // Clears the refs from the previous pass, so createRefs() below hands out the same
            // refs in the same order each time.
            scope.reset()
            val scope: ConstraintLayoutScope = scope
            // Shifts the caller's flags into this body's slot and always sets bit 8; for example
            // changed = 0x80 gives 0x10 or 8 = 0x18.
            var dirty: Int = changed shr 3 and 0x70 or 8
            if ((dirty and 14) == 0) {
                dirty = dirty or if (composer.changed(scope)) 4 else 2
            }
            if ((dirty and 91 xor 18) != 0 || !composer.skipping) {
                // In order: logo, back button, name row. The row is constrained from reference2
                // and the button from reference1, so this order matters.
                val (reference1, reference2, reference3) = scope.createRefs()
                // Logo stretched over the whole bar
                val modifier = with(scope) {
                    Modifier.fillMaxWidth().fillMaxHeight().constrainAs(
                        reference1,
                        LogoConstraints
                    )
                }
                Image(
                    painter = painterResource(R.drawable.app_new_logo),
                    contentDescription = "",
                    modifier = modifier,
                    contentScale = ContentScale.FillBounds
                )
                // Back button
                val modifier1 = Modifier.padding(5.dp).clickable(
                    onClick = BackClickHandler(activity)
                )

                // Remembers the button's constraint block keyed on reference1, so a new block is
                // built only on first composition or when that ref changes.
                composer.startReplaceableGroup(1157296644)
                sourceInformation(composer, "C(remember)P(1):Composables.kt#9igjgp")
                val changed = composer.changed(reference1)
                var rememberedValue = composer.rememberedValue()
                if (changed || rememberedValue === Composer.Empty) {
                    rememberedValue = ClickableConstraints(reference1)
                    composer.updateRememberedValue(rememberedValue)
                }
                composer.endReplaceableGroup()
                val modifier2 = with(scope) {
                    modifier1.constrainAs(reference2, rememberedValue as ConstrainScope.() -> Unit)
                }.fillMaxHeight().width(50.dp)
                val center = Alignment.Companion.Center
                // Every start here needs a matching end in reverse order: Box group, Layout group,
                // node, then two content groups. A missing or extra end corrupts the slot table.
                composer.startReplaceableGroup(-1990474327)
                sourceInformation(composer, "C(Box)P(2,1,3)70@3267L67,71@3339L130:Box.kt#2w3rfo")
                val rememberBoxMeasurePolicy = rememberBoxMeasurePolicy(center, false)
                composer.startReplaceableGroup(1376089394)
                sourceInformation(composer, "C(Layout)P(!1,2)72@2847L7,73@2902L7,74@2961L7,75@2973L460:Layout.kt#80mrfh")
                sourceInformationMarkerStart(composer, 103361330, "C:CompositionLocal.kt#9igjgp")
                val density = composer.consume(LocalDensity)
                sourceInformationMarkerEnd(composer)
                sourceInformationMarkerStart(composer, 103361330, "C:CompositionLocal.kt#9igjgp")
                val layoutDirection = composer.consume(LocalLayoutDirection)
                sourceInformationMarkerEnd(composer)
                sourceInformationMarkerStart(composer, 103361330, "C:CompositionLocal.kt#9igjgp")
                val viewConfiguration = composer.consume(LocalViewConfiguration)
                sourceInformationMarkerEnd(composer)
                val constructor = ComposeUiNode.Constructor
                val materializer = materializerOf(modifier2)
                // Nodes can only be emitted into a UI applier; invalidApplier() throws otherwise.
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                // Creates the layout node on first composition and reuses the existing one on
                // later passes.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // Reuse is paused so the updater writes below always reach the node. It is
                // switched back on before the modifier is materialized.
                composer.disableReusing()
                val updater = Updater<ComposeUiNode>(composer)
                updater.set(
                    rememberBoxMeasurePolicy,
                    ComposeUiNode.SetMeasurePolicy
                )

                updater.set(
                    density,
                    ComposeUiNode.SetDensity
                )
                updater.set(
                    layoutDirection,
                    ComposeUiNode.SetLayoutDirection
                )
                updater.set(
                    viewConfiguration,
                    ComposeUiNode.SetViewConfiguration
                )
                composer.enableReusing()
                materializer(SkippableUpdater<ComposeUiNode>(composer))
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-1253629305)
                sourceInformation(composer, "C72@3384L9:Box.kt#2w3rfo")
                BoxScopeInstance

                Image(
                    painter = painterResource(R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier.size(width = 20.dp, height = 20.dp),
                    colorFilter = ColorFilter.tint(colorPrimaryDark)
                )
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()

                // Row holding the speaker name
                val modifier4 = Modifier.wrapContentWidth().fillMaxHeight()

                // Uses the same group key as the earlier remember; the group's position in the
                // slot table keeps the two remembered values apart.
                composer.startReplaceableGroup(1157296644)
                sourceInformation(composer, "C(remember)P(1):Composables.kt#9igjgp")
                val changed2 = composer.changed(reference2)
                var rememberedValue2 = composer.rememberedValue()
                if (changed2 || rememberedValue2 === Composer.Empty) {
                    rememberedValue2 = RowConstraints(reference2)
                    composer.updateRememberedValue(rememberedValue2)
                }
                composer.endReplaceableGroup()
                val modifier5 = with(scope) {
                    // The name row takes reference3, but its constraint block is built from
                    // reference2, so it is placed relative to the back button.
                    modifier4.constrainAs(reference3, rememberedValue2 as ConstrainScope.() -> Unit)
                }

                val center1 = Arrangement.Center
                val centerVertically = Alignment.Companion.CenterVertically
                composer.startReplaceableGroup(-1989997165)
                sourceInformation(composer, "C(Row)P(2,1,3)77@3834L58,78@3897L130:Row.kt#2w3rfo")
                val rowMeasurePolicy = rowMeasurePolicy(center1, centerVertically)
                composer.startReplaceableGroup(1376089394)
                sourceInformation(composer, "C(Layout)P(!1,2)72@2847L7,73@2902L7,74@2961L7,75@2973L460:Layout.kt#80mrfh")
                sourceInformationMarkerStart(composer, 103361330, "C:CompositionLocal.kt#9igjgp")
                val density2 = composer.consume(LocalDensity)
                sourceInformationMarkerEnd(composer)
                sourceInformationMarkerStart(composer, 103361330, "C:CompositionLocal.kt#9igjgp")
                val layoutDirection2 = composer.consume(LocalLayoutDirection)
                sourceInformationMarkerEnd(composer)
                sourceInformationMarkerStart(composer, 103361330, "C:CompositionLocal.kt#9igjgp")
                val viewConfiguration2 = composer.consume(LocalViewConfiguration)
                sourceInformationMarkerEnd(composer)
                val constructor2 = ComposeUiNode.Constructor
                val materializer2 = materializerOf(modifier5)
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor2)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                val updater2 = Updater<ComposeUiNode>(composer)
                updater2.set(
                    rowMeasurePolicy,
                    ComposeUiNode.SetMeasurePolicy
                )
                updater2.set(
                    density2,
                    ComposeUiNode.SetDensity
                )
                updater2.set(
                    layoutDirection2,
                    ComposeUiNode.SetLayoutDirection
                )
                updater2.set(
                    viewConfiguration2,
                    ComposeUiNode.SetViewConfiguration
                )
                composer.enableReusing()
                materializer2(
                    SkippableUpdater<ComposeUiNode>(
                        composer
                    )
                )
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-326682362)
                sourceInformation(composer, "C79@3942L9:Row.kt#2w3rfo")
                val rowScope: RowScope = RowScopeInstance
                // Centred twice over: by the row's vertical alignment and by its own align
                // modifier.
                Text(
                    text = activity.speakerDetail.name,
                    modifier = with(rowScope) { Modifier.align(Alignment.CenterVertically) },
                    color = colorPrimaryDark,
                    fontSize = 25.sp,
                    textAlign = TextAlign.Start
                )
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            } else {
                composer.skipToGroupEnd()
            }
            // When this pass changed the helpers, the callback is fired so the caller can update
            // the constraint set.
            if (scope.helpersHashCode != helpersHashCode) {
                onHelpersChanged()
            }
        } else {
            // Nothing relevant changed, so the previous content is kept as it is.
            composer.skipToGroupEnd()
        }
    }

}
