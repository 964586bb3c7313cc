/*
 * Draws the header of the speaker detail screen inside a caller's ConstraintLayout: a fixed-size
 * logo centred in the parent, a back button pinned to the logo's left edge, and the speaker's name
 * placed right after that button. The three children are positioned only through the shared
 * references made at the start, so each later child depends on an earlier one. The name text comes
 * from the activity's speakerDetail.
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark

@Composable()
fun ConstraintLayoutScope.SpeakerDetailConstraintContent(activity: HomePresentersDetailActivity) {

    // Destructuring createRefs gives one reference per child, and each reference is attached
    // exactly once below through constrainAs.
    val (logo, back, title) = createRefs()

    Image(
        painter = painterResource(R.drawable.app_new_logo),
        contentDescription = "",
        contentScale = ContentScale.FillBounds,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .constrainAs(logo) {
                // Linking to both opposite edges of the parent centres the logo, with its size
                // fixed at 180 by 120 dp below.
                this.linkTo(parent.start, parent.end)
                this.linkTo(parent.top, parent.bottom)
                this.height = Dimension.value(120.dp)
                this.width = Dimension.value(180.dp)
            })

    Box(modifier = Modifier
        .padding(5.dp)
        .clickable {
            // Tapping the padded 50 dp box, not just the 20 dp arrow, closes the screen and then
            // asks the activity for the SlideOutRight transition.
            activity.finish()
            activity.animateActivity(ActivityTransitions.SlideOutRight)
        }
        .constrainAs(back) {
            // Bias 0 between the logo's start and end pushes the button against the logo's left
            // edge, while the vertical link centres it on the logo.
            this.linkTo(logo.start, logo.end, bias = 0f)
            this.linkTo(logo.top, logo.bottom)
        }
        .fillMaxHeight()
        .width(50.dp), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.drawable.arrow_back),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(colorPrimaryDark)
        )
    }

    Row(
        modifier = Modifier
            .wrapContentWidth()
            .fillMaxHeight()
            .constrainAs(title) {
                // Bias 0 keeps the name flush against the back button instead of centring it in
                // the space left to the parent's end.
                this.linkTo(back.end, parent.end, bias = 0f)
                this.linkTo(back.top, back.bottom)
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A single line with ellipsis keeps a long name from growing the header.
        Text(
            text = activity.speakerDetail.name,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = colorPrimaryDark,
            fontSize = 25.sp,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
