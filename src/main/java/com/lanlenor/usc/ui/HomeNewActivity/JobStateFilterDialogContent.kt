package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.sourceInformation
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutKt
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer

import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.jobBoard.CountryList
import com.lanlenor.usc.module.model.bean.jobBoard.StateList

import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/*=================================================
Lists the states of every country as selectable rows
==================================================*/
class JobStateFilterDialogContent constructor(private val activity: JobBoardFilterActivity) :
    Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    /**
     * Draws a scrolling column with one selectable row per state, walking every country in
     * activity.getStateList in order. For example, countries with 3, 0 and 2 states give 5 rows.
     */
    override fun invoke(p1: Composer, p2: Int) {

        // This reads as ((p2 and 11) xor 2) != 0. With p2 = 2 the result is 0, so if the composer
        // is also skipping, the whole body is skipped. With p2 = 0 the result is 2, so the column
        // is rebuilt.
        if (p2 and 11 xor 2 != 0 || !p1.skipping) {
            // The scroll state starts at offset 0 and is remembered, so the scroll position
            // survives recomposition.
            val modifier = Modifier.Companion.verticalScroll(
                state = ScrollKt.rememberScrollState(0, p1, 0, 1)
            )
            // Groups must close in reverse order of opening. The groups opened here and at 59, 109
            // and 110, and the node from 72, are closed at 285 to 289.
            p1.startReplaceableGroup(-1113030915)
            sourceInformation(p1, "C(Column)P(2,3,1)76@3834L61,77@3900L133:Column.kt#2w3rfo")
            val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.Top,
                Alignment.Companion.Start, p1, 0
            )
            p1.startReplaceableGroup(1376089394)
            sourceInformation(
                p1, "C(Layout)P(!1,2)72@2847L7,73@2902L7,74@2961L7,75@2973L460:Layout.kt#80mrfh"
            )

            // Density, layout direction and view configuration come from the composition, so the
            // column follows the current screen settings.
            val density = p1.consume(CompositionLocalsKt.getLocalDensity())
            val layoutDirection = p1.consume(CompositionLocalsKt.getLocalLayoutDirection())
            val viewConfiguration = p1.consume(CompositionLocalsKt.getLocalViewConfiguration())
            val update: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
                LayoutKt.materializerOf(modifier)
            // Building stops through invalidApplier unless the composer has an Applier.
            if (p1.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            p1.startReusableNode()
            // A node is created only while inserting. On recomposition the existing node is
            // reused, which keeps its state.
            if (p1.inserting) {
                p1.createNode(
                    ComposeUiNode.Companion.Constructor
                )
            } else {
                p1.useNode()
            }
            p1.disableReusing()
            val updater = Updater.constructor_impl(p1)
            Updater.set_impl_2(
                updater,
                columnMeasurePolicy,
                ComposeUiNode.Companion.SetMeasurePolicy
            )
            val setResolvedDensity = ComposeUiNode.Companion.SetDensity
            Updater.set_impl_2(updater, density, setResolvedDensity)
            val setLayoutDirection = ComposeUiNode.Companion.SetLayoutDirection
            Updater.set_impl_2(
                updater,
                layoutDirection,
                setLayoutDirection
            )
            val setViewConfiguration = ComposeUiNode.Companion.SetViewConfiguration
            Updater.set_impl_2(
                updater,
                viewConfiguration,
                setViewConfiguration
            )
            // The materialized modifier, including the vertical scroll, is applied only after the
            // measure policy and locals have been set.
            p1.enableReusing()
            update.invoke(
                SkippableUpdater.box_impl(
                    SkippableUpdater.constructor_impl(
                        p1
                    )
                ), p1, 0
            )
            p1.startReplaceableGroup(2058660585)
            p1.startReplaceableGroup(276693625)
            sourceInformation(p1, "C78@3948L9:Column.kt#2w3rfo")
            var i: Int
            var stateCount: Int
            var stateCursor: Int
            // If getStateList is empty, the outer loop never runs and the column has no rows.
            val countryCount = activity.getStateList.size
            if (countryCount > 0) {
                i = 0
                do {
                    val countryIndex = i
                    // i is advanced before the body runs, so the continue for a country with no
                    // states still moves on to the next country.
                    i++
                    stateCount =
                        (activity.getStateList[countryIndex] as CountryList).states.size
                    stateCursor = 0
                    // A country whose states list is empty adds no rows.
                    if (stateCount <= 0) {
                        continue
                    }
                    do {
                        val stateIndex: Int = stateCursor
                        // The cursor is advanced first, so stateIndex keeps the index of the row
                        // being built.
                        stateCursor++
                        LOG.d(
                            "getState-->" + ((activity.getStateList[countryIndex] as CountryList)
                                .states[stateIndex] as StateList).name
                        )
                        // A row counts as selected when its state name equals
                        // jobLocationStateSelection. Matching is by name alone. The click handler
                        // receives both indices, not the name.
                        val selectableItem = Modifier.Companion.fillMaxWidth()
                            .selectable(
                                selected = activity.jobLocationStateSelection.value == ((activity.getStateList[countryIndex] as CountryList).states[stateIndex]
                                        as StateList).name,
                                onClick = JobStateSelectAction(
                                    activity,
                                    countryIndex,
                                    stateIndex
                                )
                            )
                            .padding(horizontal = 16.dp)
                        // The row's groups opened here and at 156, 205, 206 and 210, and its node
                        // from 169, are closed at 276 to 281.
                        p1.startReplaceableGroup(-1989997165)
                        sourceInformation(
                            p1,
                            "C(Row)P(2,1,3)77@3834L58,78@3897L130:Row.kt#2w3rfo"
                        )
                        val rowMeasurePolicy = RowKt.rowMeasurePolicy(
                            Arrangement.Start,
                            Alignment.Companion.Top,
                            p1,
                            0
                        )
                        p1.startReplaceableGroup(1376089394)
                        sourceInformation(
                            p1,
                            "C(Layout)P(!1,2)72@2847L7,73@2902L7,74@2961L7,75@2973L460:Layout.kt#80mrfh"
                        )
                        val density2 = p1.consume(CompositionLocalsKt.getLocalDensity())
                        val layoutDirection2 = p1.consume(CompositionLocalsKt.getLocalLayoutDirection())
                        val viewConfiguration2 = p1.consume(CompositionLocalsKt.getLocalViewConfiguration())
                        val update2: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
                            LayoutKt.materializerOf(selectableItem)
                        if (p1.applier !is Applier<*>) {
                            ComposablesKt.invalidApplier()
                        }
                        p1.startReusableNode()
                        if (p1.inserting) {
                            p1.createNode(ComposeUiNode.Companion.Constructor)
                        } else {
                            p1.useNode()
                        }
                        p1.disableReusing()
                        val updater2 = Updater.constructor_impl(p1)
                        Updater.set_impl_2(
                            updater2,
                            rowMeasurePolicy,
                            ComposeUiNode.Companion.SetMeasurePolicy
                        )
                        val setResolvedDensity2 = ComposeUiNode.Companion.SetDensity
                        Updater.set_impl_2(updater2, density2, setResolvedDensity2)
                        val setLayoutDirection2 = ComposeUiNode.Companion.SetLayoutDirection
                        Updater.set_impl_2(
                            updater2,
                            layoutDirection2,
                            setLayoutDirection2
                        )
                        val setViewConfiguration2 =
                            ComposeUiNode.Companion.SetViewConfiguration
                        Updater.set_impl_2(
                            updater2,
                            viewConfiguration2,
                            setViewConfiguration2
                        )
                        p1.enableReusing()
                        update2.invoke(
                            SkippableUpdater.box_impl(
                                SkippableUpdater.constructor_impl(
                                    p1
                                )
                            ), p1, 0
                        )
                        p1.startReplaceableGroup(2058660585)
                        p1.startReplaceableGroup(-326682362)
                        sourceInformation(p1, "C79@3942L9:Row.kt#2w3rfo")
                        val constraintModifier =
                            Modifier.Companion.fillMaxWidth()
                        p1.startReplaceableGroup(-270267587)
                        sourceInformation(p1, "C(ConstraintLayout)P(1,2)")
                        p1.startReplaceableGroup(-3687241)
                        sourceInformation(p1, "C(remember):Composables.kt#9igjgp")
                        // Each remembered value is created only when its slot holds
                        // Composer.Empty. The Measurer, the scope and the remeasure flag therefore
                        // persist per row. The three slots are read by position, so their order
                        // must not change.
                        var rememberedMeasurer = p1.rememberedValue()
                        if (rememberedMeasurer == Composer.Empty) {
                            rememberedMeasurer = Measurer()
                            p1.updateRememberedValue(rememberedMeasurer)
                        }
                        p1.endReplaceableGroup()
                        val measurer = rememberedMeasurer as Measurer
                        p1.startReplaceableGroup(-3687241)
                        sourceInformation(p1, "C(remember):Composables.kt#9igjgp")
                        var rememberedScope = p1.rememberedValue()
                        if (rememberedScope == Composer.Empty) {
                            rememberedScope = ConstraintLayoutScope()
                            p1.updateRememberedValue(rememberedScope)
                        }
                        p1.endReplaceableGroup()
                        val constraintLayoutScope =
                            rememberedScope as ConstraintLayoutScope
                        p1.startReplaceableGroup(-3687241)
                        sourceInformation(p1, "C(remember):Composables.kt#9igjgp")
                        var rememberedRemeasureState = p1.rememberedValue()
                        if (rememberedRemeasureState == Composer.Empty) {
                            rememberedRemeasureState = mutableStateOf(false)
                            p1.updateRememberedValue(rememberedRemeasureState)
                        }
                        p1.endReplaceableGroup()
                        // first is the measure policy for this row's layout. second is the
                        // callback handed to JobStateConstraints.
                        val rememberConstraintLayoutMeasurePolicy =
                            ConstraintLayoutKt.rememberConstraintLayoutMeasurePolicy(
                                257,
                                constraintLayoutScope,
                                rememberedRemeasureState as MutableState<Boolean>,
                                measurer,
                                p1,
                                4544
                            )
                        val measurePolicy = rememberConstraintLayoutMeasurePolicy.first
                        val onHelpersChanged = rememberConstraintLayoutMeasurePolicy.second


                        // The semantics carry this row's measurer. The content lambda gets the
                        // country and state indices, so it renders the same entry the click
                        // handler selects.
                        LayoutKt.MultiMeasureLayout(
                            SemanticsModifierKt.semantics(
                                constraintModifier,
                                false,
                                JobStateMeasurerSemantics(measurer)
                            ),
                            ComposableLambdaKt.composableLambda(
                                p1,
                                -819894182,
                                true,
                                JobStateConstraints(
                                    constraintLayoutScope,
                                    6,
                                    onHelpersChanged,
                                    activity,
                                    countryIndex,
                                    stateIndex
                                )
                            ),
                            measurePolicy,
                            p1,
                            48,
                            0
                        )
                        p1.endReplaceableGroup()
                        p1.endReplaceableGroup()
                        p1.endReplaceableGroup()
                        p1.endNode()
                        p1.endReplaceableGroup()
                        p1.endReplaceableGroup()
                    } while (stateCursor < stateCount)
                } while (i < countryCount)
            }
            p1.endReplaceableGroup()
            p1.endReplaceableGroup()
            p1.endNode()
            p1.endReplaceableGroup()
            p1.endReplaceableGroup()
            return
        }
        // When the skip test passes, the existing column is kept unchanged.
        p1.skipToGroupEnd()
    }

}
