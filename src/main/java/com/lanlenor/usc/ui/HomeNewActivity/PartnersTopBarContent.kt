/*
 * Builds a top bar inside a ConstraintLayout scope supplied by the caller. A full-size logo image
 * forms the background, a back-arrow box at the start calls the activity's onBackPressed, and the
 * title sits in a row placed after that box. Each invocation first records the scope's helpers
 * hash and resets the scope, then creates fresh references. After laying out the children it
 * compares the hash again and calls onHelpersChanged if the value differs.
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

/**
 * Implements a composable function type, so an instance can be passed wherever a composable
 * content lambda is expected.
 */
class PartnersTopBarContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val activity: HomeNewPartnersActivity,
    private val title: String
) : @Composable () -> Unit {
    
    @Composable
    override fun invoke() {
        // Captured before the reset, so the check at the end reflects only helpers added or
        // removed during this invocation.
        val currentHelpers = scope.helpersHashCode
        // Clears references from any earlier invocation, so createRefs starts from an empty set on
        // recomposition.
        scope.reset()
        val (appLogo, backButton, titleRef) = scope.createRefs()
        
        val appLogoModifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
        
        // Drawn first, so the back button and title composed after it appear on top. FillBounds
        // stretches the logo to the whole bar without keeping its aspect ratio.
        Image(
            painterResource(R.drawable.app_new_logo),
            "",
            modifier = with(scope) {
                appLogoModifier.constrainAs(appLogo) {
                    centerVerticallyTo(parent)
                    end.linkTo(parent.end)
                    start.linkTo(parent.start)
                }
            },
            contentScale = ContentScale.FillBounds,
        )
        
        val buttonModifier = Modifier
            .padding(5.dp)
            .clickable {
                activity.onBackPressed()
            }
        
        Box(
            modifier = with(scope) {
                buttonModifier.constrainAs(backButton) {
                    baseline.linkTo(appLogo.baseline)
                    start.linkTo(parent.start, margin = 20.dp)
                    // A bias of 0 keeps the box at the top of the parent, and fillMaxHeight then
                    // stretches it down the bar.
                    linkTo(parent.top, parent.bottom, bias = 0f)
                }
            }
                .fillMaxHeight()
                .width(50.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painterResource(R.drawable.arrow_back),
                "",
                modifier = Modifier.size(20.dp, 20.dp),
                colorFilter = ColorFilter.tint(colorPrimaryDark),
            )
        }
        
        val titleModifier = Modifier
            .wrapContentWidth()
            .fillMaxHeight()
        
        Row(
            modifier = with(scope) {
                titleModifier.constrainAs(titleRef) {
                    linkTo(parent.start, parent.end)
                    // Sets the title's horizontal span from the back button's end to the parent's
                    // end. A bias of 0.15 puts 15 percent of the free space before the title and
                    // 85 percent after it.
                    linkTo(backButton.end, parent.end, bias = 0.15f)
                    linkTo(parent.top, parent.bottom, bias = 0.5f)
                }
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                title,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = colorPrimaryDark,
                textAlign = TextAlign.Start,
                fontSize = 25.sp,
            )
        }
        
        // Let the layout know when helpers were added or removed during composition
        if (currentHelpers != scope.helpersHashCode) {
            onHelpersChanged()
        }
    }
}
