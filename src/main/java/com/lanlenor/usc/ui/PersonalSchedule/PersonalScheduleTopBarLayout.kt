/*
 * Draws the personal schedule top bar inside a ConstraintLayout scope: a full-size logo image as
 * the background, a back button that finishes the activity, and the activity's title beside it.
 * The scope is reset before its refs are created. Its helpers hash is compared before and after
 * building, so the caller's onHelpersChanged runs only when the layout's helpers changed.
 */
package com.lanlenor.usc.ui.PersonalSchedule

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
import com.lanlenor.usc.ui.theme.White as white
@Composable
public fun PersonalScheduleTopBarLayout(scope: ConstraintLayoutScope, onHelpersChanged: () -> Unit, activity: PersonalScheduleActivity) {
    // Snapshot taken before reset so the check at the end can tell whether building this layout
    // altered the scope's helpers.
    val helpersHashCode = scope.helpersHashCode
    scope.reset()
    with(scope) {
        // The back button is placed against the logo and the title against the back button, so the
        // logo anchors the whole bar.
        val (logoRef, backRef, titleRef) = createRefs()
        Image(
            painterResource(R.drawable.app_new_logo),
            "",
            Modifier.fillMaxWidth().fillMaxHeight().constrainAs(logoRef) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            contentScale = ContentScale.FillBounds
        )
        Box(
            Modifier.padding(5.dp)
                .clickable { activity.finish() }
                .constrainAs(backRef) {
                    top.linkTo(logoRef.top)
                    bottom.linkTo(logoRef.bottom)
                    start.linkTo(logoRef.start)
                }
                .fillMaxHeight()
                .width(50.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(painterResource(R.drawable.arrow_back), "", Modifier.size(20.dp), colorFilter = ColorFilter.tint(white))
        }
        Row(
            Modifier.wrapContentWidth().fillMaxHeight().constrainAs(titleRef) {
                // The title starts 5dp after the back button's end and is centred vertically on
                // the parent.
                start.linkTo(backRef.end, 5.dp)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(activity.titleTxt, Modifier.align(Alignment.CenterVertically), color = white, fontSize = 25.sp, textAlign = TextAlign.Start)
        }
    }
    // The callback fires only when the hash differs, so an unchanged layout raises no
    // notification.
    if (scope.helpersHashCode != helpersHashCode) {
        onHelpersChanged()
    }
}
