/*
 * Draws a top bar inside a ConstraintLayout: a stretched logo image fills the bar, a back-arrow
 * box is pinned to its start edge, and the title text follows that box. The class wraps a
 * ConstraintLayoutScope and is called like a composable. Each call resets the scope, creates fresh
 * references and attaches constraints to each child. It then compares the scope's helpers hash
 * from before the reset with the hash afterwards.
 */
package com.lanlenor.usc.ui.HomeNewActivity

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
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark as ColorPrimaryDark
class AttendeesTopBarConstraintContent(private val scope : ConstraintLayoutScope, private val changed :Int, private val onHelpersChanged:() ->Unit, private val activity: HomeAttendeesActivity, private val title: String, private val dirty:Int){
    @Composable
    operator fun invoke(){
         // Read before reset so the check at the end compares against the value from before this
         // pass added its constraints.
         val helpersHashCode  = scope.helpersHashCode
         // Clears the scope's reference state so the createRefs call below starts fresh on each
         // run of invoke.
         scope.reset()

        // The refs bind by position, so swapping these names would swap which child gets which
        // constraints.
        val (topBarImage, helpButton, titleText) = scope.createRefs()
        Image(
            painter = painterResource(id = R.drawable.app_new_logo),
            contentDescription ="",
            modifier = with(scope){
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .constrainAs(topBarImage) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
            },
            contentScale = ContentScale.FillBounds)

        // Keyed on topBarImage, the same constraint lambda is reused while that ref is unchanged,
        // rather than being rebuilt on every recomposition.
        val helpButtonConstraints = remember<ConstrainScope.() -> Unit>(topBarImage) {
            {
                start.linkTo(topBarImage.start)
                top.linkTo(topBarImage.top)
                // Linking both top and bottom centres the box vertically on the image; with
                // fillMaxHeight it spans the full bar height.
                bottom.linkTo(topBarImage.bottom)
            }
        }
        Box(
            modifier = with(scope){
                // Padding comes first, so it sits outside the 50dp width and outside the clickable
                // area: the box takes 5 + 50 + 5 = 60dp, and only the inner 50dp reacts to taps.
                Modifier
                    .padding(5.dp)
                    .clickable { activity.finish() }
                    .constrainAs(helpButton, helpButtonConstraints)
                    .fillMaxHeight()
                    .width(50.dp)
            },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.arrow_back),
                contentDescription ="",
                modifier = Modifier
                    .size(20.dp, 20.dp),
                colorFilter = ColorFilter.tint(color = ColorPrimaryDark)
            )
        }

        val titleTextConstraints = remember<ConstrainScope.() -> Unit>(helpButton) {
            {
                // Starting at the box's end puts the title 60dp from the image's start edge,
                // centred on the box's height.
                start.linkTo(helpButton.end)
                top.linkTo(helpButton.top)
                bottom.linkTo(helpButton.bottom)
            }
        }
        Row(
            modifier = with(scope){
                // The width follows the title text, so a long title is not stretched across the
                // bar.
                Modifier
                    .wrapContentWidth()
                    .fillMaxHeight()
                    .constrainAs(titleText, titleTextConstraints)
            },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .align(alignment = Alignment.CenterVertically),
                color = ColorPrimaryDark,
                        fontSize = 25.sp,
                textAlign = TextAlign.Start)
        }
        // Let the layout re-measure when helper constraints changed during this pass
        if (scope.helpersHashCode != helpersHashCode) onHelpersChanged()
    }
}
