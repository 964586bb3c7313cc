package com.lanlenor.usc.ui.ScheduleDetailActivity

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark

/**
 * Body of a ConstraintLayout; it lays out the logo, a back button and the speaker name.
 */
class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val activity: SpeakerDetailActivity
) {
    @Composable
    operator fun invoke() {
        // Read before reset() so the check at the end can tell whether composing this body
        // changed the helper set.
        val helpersHashCode: Int = scope.helpersHashCode
        // Clears the refs from the previous pass, so createRefs() below hands out the same
        // refs in the same order each time.
        scope.reset()
        with(scope) {
            // In order: logo, back button, name row. The row is constrained from reference2
            // and the button from reference1, so this order matters.
            val (reference1, reference2, reference3) = createRefs()
            // Logo stretched over the whole bar
            Image(
                painter = painterResource(R.drawable.app_new_logo),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth().fillMaxHeight().constrainAs(reference1, LogoConstraints),
                contentScale = ContentScale.FillBounds
            )
            // Back button. Its constraint block is remembered keyed on reference1, so a new block
            // is built only on first composition or when that ref changes.
            Box(
                Modifier.padding(5.dp).clickable(onClick = BackClickHandler(activity))
                    .constrainAs(reference2, remember(reference1) { ClickableConstraints(reference1) })
                    .fillMaxHeight().width(50.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier.size(width = 20.dp, height = 20.dp),
                    colorFilter = ColorFilter.tint(colorPrimaryDark)
                )
            }
            // Row holding the speaker name. It takes reference3, but its constraint block is
            // built from reference2, so it is placed relative to the back button.
            Row(
                Modifier.wrapContentWidth().fillMaxHeight()
                    .constrainAs(reference3, remember(reference2) { RowConstraints(reference2) }),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Centred twice over: by the row's vertical alignment and by its own align
                // modifier.
                Text(
                    text = activity.speakerDetail.name,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = colorPrimaryDark,
                    fontSize = 25.sp,
                    textAlign = TextAlign.Start
                )
            }
        }
        // When this pass changed the helpers, the callback is fired so the caller can update
        // the constraint set.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}

/**
 * The logo covers the parent on all four sides.
 */
internal val LogoConstraints: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}

/**
 * Closes the speaker screen.
 */
internal fun BackClickHandler(activity: SpeakerDetailActivity): () -> Unit = { activity.finish() }

/**
 * The back button sits at the start of the logo, centred on it vertically.
 */
internal fun ClickableConstraints(logo: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(logo.top)
    bottom.linkTo(logo.bottom)
    start.linkTo(logo.start)
}

/**
 * The name starts 5dp after the back button and is centred vertically on the parent.
 */
internal fun RowConstraints(back: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(back.end, 5.dp)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}
