/*
 * Draws a three-part top bar inside a ConstraintLayoutScope supplied by the caller: a logo image
 * stretched over the whole area, a clickable back arrow constrained against the logo, and the
 * activity's title constrained against the back button. Each call to invoke resets the scope and
 * creates its references again, so it runs from composition on every pass of the layout's content.
 * The scope's helpers hash is sampled before the reset and compared once all children are placed,
 * and onHelpersChanged fires only when the two differ.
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
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark

// Content of the explore top bar's ConstraintLayout: logo background, back button and title.
class ExplorePresenterTopBarConstraintLayoutContent(private val scope: ConstraintLayoutScope,private val onHelpersChanged : () -> Unit,private val activity : HomePresentersActivity){
    @Composable
    operator fun invoke() {
        // Taken before reset() so that the check at the end compares this pass's helpers with
        // those left by the previous pass.
        val layoutChangeHash = scope.helpersHashCode
        scope.reset()
        with(scope) {

            // The references are created after the reset on each pass, and each of the three is
            // bound to exactly one child below through constrainAs.
            val (
                appIcon,
                backbtn,
                appText
            ) = createRefs()
            Image(
                painter = painterResource(id = R.drawable.app_new_logo),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth().fillMaxHeight()
                    .constrainAs(ref = appIcon, constrainBlock = ExplorePresenterTopBarLogoConstraint),
                contentScale = ContentScale.FillBounds
            )
            // The remember call keyed on appIcon reuses the same back-button constraint block
            // while the logo reference stays equal, and builds a new one when it changes.
            Box(modifier = Modifier
                .padding(5.dp)
                .clickable(onClick = ExplorePresenterTopBarOnClick(activity))
                .constrainAs(ref = backbtn, constrainBlock = remember(appIcon){ExplorePresenterTopBarBackConstraint(appIcon)})
                .fillMaxHeight()
                .width(50.dp), contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(id = R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp, 20.dp),
                    colorFilter = ColorFilter.tint(color = colorPrimaryDark)
                )
            }
            // The title is placed relative to backbtn, so moving the back button also moves the
            // title.
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .fillMaxHeight()
                    .constrainAs(ref = appText, constrainBlock = remember(backbtn){ExplorePresenterTopBarTitleConstraint(backbtn)}),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = activity.title, modifier = Modifier
                        .align(Alignment.CenterVertically),
                    fontSize = 25.sp,
                    textAlign = TextAlign.Start,
                    color = colorPrimaryDark
                )
            }

            // When the hashes match, nothing is called; a difference signals the owner that
            // helpers changed during this pass.
            if (layoutChangeHash != scope.helpersHashCode) {
                onHelpersChanged()
            }
        }
    }
}
