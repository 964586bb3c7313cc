/*
 * Draws the feedback screen's top bar inside a ConstraintLayout: a stretched background logo, a
 * tinted back arrow in a 50dp-wide tappable slot, and the feedback title. It serves as the
 * layout's content lambda. It snapshots the helper hash, resets the scope and creates three
 * references. It then attaches a constraint block to each reference, emits the three children and
 * reports helper changes through onHelpersChanged.
 */
package com.lanlenor.usc.ui.FeedbackActivity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark

class FeedbackTopBarLayoutLambda(private val scope: ConstraintLayoutScope, private val onHelpersChanged: () -> Unit, private val activity: FeedbackActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // This is read before reset so that the check at the end compares against the hash from
        // before this pass declared its constraints.
        val helpersHashCode = scope.helpersHashCode
        // Reset precedes createRefs so that each recomposition gets references from a fresh scope
        // instead of adding to the previous pass's references.
        scope.reset()
        val (backgroundImageRef, backButtonRef, titleRef) = scope.createRefs()
        val backgroundModifier = with(scope) { Modifier.fillMaxWidth().fillMaxHeight().constrainAs(backgroundImageRef, FeedbackTopBarStartBlock) }
        // Remember keyed on activity keeps one listener instance across recompositions, so
        // clickable sees a stable onClick. Padding comes before clickable, so the outer 5dp ring
        // is not tappable.
        val clickModifier = Modifier.padding(5.dp).clickable(onClick = remember(activity) { FeedbackTopBarClickListener(activity) })
        // The back button's block is built from backgroundImageRef and remembered per that
        // reference, so it is recreated only when the reference changes.
        val backButtonModifier = with(scope) {
            clickModifier.constrainAs(
                backButtonRef,
                remember(backgroundImageRef) { FeedbackTopBarConstrainBlock(backgroundImageRef) }
            )
        }.fillMaxHeight().width(50.dp)
        val titleModifier = Modifier.wrapContentWidth().fillMaxHeight()
        // The title's block is built from backButtonRef and likewise remembered per that
        // reference.
        val titleRowModifier = with(scope) {
            titleModifier.constrainAs(
                titleRef, remember(backButtonRef) {
                    FeedbackTopBarRowBlock(
                        backButtonRef
                    )
                }
            )
        }
        // FillBounds stretches the logo to the bar's full measured size without keeping its aspect
        // ratio.
        Image(painter = painterResource(R.drawable.app_new_logo), contentDescription = "", modifier = backgroundModifier, contentScale = ContentScale.FillBounds)
        // This centers the 20dp arrow inside the 50dp-wide, full-height slot.
        Box(modifier = backButtonModifier, contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(R.drawable.arrow_back),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(colorPrimaryDark)
            )
        }
        Row(modifier = titleRowModifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(R.string.feedback), modifier = Modifier.align(
                alignment = Alignment.CenterVertically
            ), color = colorPrimaryDark, fontSize = 25.sp, textAlign = TextAlign.Start)
        }
        // Notify the layout when helper constraints changed during composition
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
