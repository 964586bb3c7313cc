/*
 * Draws a top bar inside a ConstraintLayout, with a logo image stretched across the whole bar as a
 * backdrop, a back button that closes the activity, and a title row. Each call to invoke records
 * the scope's helper hash and then resets the scope. It creates fresh references and constrains
 * the back button to the logo and the title to the back button. At the end it compares the hash
 * and reports any change through onHelpersChanged.
 */
package com.lanlenor.usc.ui.SettingActivity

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark

/**
 * Wraps a caller-supplied ConstraintLayoutScope and must be invoked from inside that layout's
 * composable content.
 */
class SettingTopBarConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val activity: BlockUsersActivity,
) {

    @Composable
    operator fun invoke() {
        // The hash is read before reset so the check at the end compares this composition against
        // the previous one.
        val helpersHashCode = scope.helpersHashCode
        // Clears the previous composition's references so createRefs starts from an empty set each
        // time.
        scope.reset()
        with(scope) {
            // Four references are created, but only three are bound; the fourth is discarded.
            val (logoRef, backRef, titleRef, _) = createRefs()

            Image(
                painter = painterResource(R.drawable.app_new_logo),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .constrainAs(logoRef) {
                        // Centred on the parent and filling it, the logo defines the edges the
                        // other children link to.
                        centerTo(parent)
                    },
                contentScale = ContentScale.FillBounds,
            )

            // Padding comes before clickable, so the outer 5dp ring is not tappable; a tap on the
            // rest finishes the activity.
            Box(
                modifier = Modifier
                    .padding(5.dp)
                    .clickable { activity.finish() }
                    .constrainAs(backRef) {
                        // Sits at the logo's start edge and spans its full height.
                        start.linkTo(logoRef.start)
                        top.linkTo(logoRef.top)
                        bottom.linkTo(logoRef.bottom)
                    }
                    .fillMaxHeight()
                    .width(50.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The 20dp icon is centred in the 50dp box by contentAlignment and tinted to match
                // the title.
                Image(
                    painter = painterResource(R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp, 20.dp),
                    colorFilter = ColorFilter.tint(colorPrimaryDark),
                )
            }

            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .fillMaxHeight()
                    .constrainAs(titleRef) {
                        // Starts right after the back button and shares its vertical bounds, so
                        // the title lines up with the arrow.
                        start.linkTo(backRef.end)
                        top.linkTo(backRef.top)
                        bottom.linkTo(backRef.bottom)
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.block_user),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = colorPrimaryDark,
                    fontSize = 25.sp,
                    textAlign = TextAlign.Start,
                )
            }
        }
        // Helpers added or removed during composition require the layout to be re-measured
        if (scope.helpersHashCode != helpersHashCode) {
            // Runs only when the hash differs, so it is not called when the helpers are unchanged.
            onHelpersChanged()
        }
    }
}
