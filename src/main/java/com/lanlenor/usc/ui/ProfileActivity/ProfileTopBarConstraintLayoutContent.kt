/*
 * Builds the profile screen's top bar inside a caller-supplied ConstraintLayout scope. A stretched
 * logo image fills the bar as its background. A back button sits at the start, with the profile
 * title just after it, and a settings icon sits at the end except for chat users. Clicks go to
 * handlers that take the activity. A helper hash check at the end tells the caller when the layout
 * must be measured again.
 */
package com.lanlenor.usc.ui.ProfileActivity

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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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

@Composable
fun ProfileTopBarConstraintLayoutContent(scope: ConstraintLayoutScope, onHelpersChanged: () -> Unit,activity: ProfileActivity,showSetting:MutableState<Boolean>) {
    // Helpers changing between compositions must trigger a new measurement
    val helpersHashCode = scope.helpersHashCode
    // The hash is read first and the scope is reset afterwards, so constraints from the previous
    // composition are cleared before this pass declares its children again.
    scope.reset()
    with(scope) {
        // Only three of these refs get used when the settings icon is skipped for chat users.
        val (logo, back, title, setting) = createRefs()
        Image(
            painter = painterResource(id = R.drawable.app_new_logo),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .constrainAs(logo) {
                    // The logo is linked to every parent edge and painted with FillBounds, so it
                    // stretches to fill the whole bar behind the other children.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            contentScale = ContentScale.FillBounds
        )
        // Padding comes before clickable, so the 5dp margin is not tappable. The click handler is
        // built by profileClick on each tap and then invoked.
        Box(modifier=Modifier.padding(5.dp).clickable{profileClick(activity).invoke()}.constrainAs(back){start.linkTo(parent.start); top.linkTo(logo.top); bottom.linkTo(logo.bottom)}.fillMaxHeight().width(50.dp),contentAlignment = Alignment.Center){
            Image(
                painter = painterResource(id = R.drawable.arrow_back),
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
                    // The title is anchored to the back button's end rather than the parent, so it
                    // follows that button's 50dp width.
                    start.linkTo(back.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(id = R.string.profile), modifier = Modifier.align(Alignment.CenterVertically), color = colorPrimaryDark, fontSize = 25.sp, textAlign = TextAlign.Start)
        }
        if(!activity.isChatUser) {
            // Both the box and the image are clickable, and on the image the inner handler,
            // settingIconClick, receives the tap.
            Box(modifier = Modifier.wrapContentHeight().constrainAs(setting){end.linkTo(parent.end); top.linkTo(parent.top); bottom.linkTo(parent.bottom)}.clickable{settingClick(activity).invoke()},contentAlignment = Alignment.CenterEnd){
                Image(
                    painter = painterResource(id = R.drawable.iv_new_setting),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 0.dp)
                        .clickable { settingIconClick(activity = activity,showSetting) },
                    colorFilter = ColorFilter.tint(colorPrimaryDark)
                )
            }
        }
    }
    // The hash taken before the reset is compared with the one after all children are declared.
    if (scope.helpersHashCode != helpersHashCode) {
        onHelpersChanged()
    }
}
