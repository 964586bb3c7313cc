/*
 * Draws the top bar of the settings screen inside a ConstraintLayout scope: a logo stretched over
 * the bar, a back arrow at the start and the general-settings title between the arrow and the
 * parent end. invoke records the scope's helper hash, resets the scope, creates references, builds
 * one constraint modifier per child, emits the children and finally compares the hash. Tapping the
 * arrow finishes the owning activity.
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
 * Holds the scope and callbacks supplied by the enclosing ConstraintLayout; invoke must run inside
 * composition because it calls composable functions.
 */
class TopBarConstraintLayout(
    private val scope: ConstraintLayoutScope,
    private val changedBits: Int,
    private val onHelpersChanged: () -> Unit,
    private val activity: SettingActivity
) {
    @Composable
    operator fun invoke() {
        // Read before reset so the check at the end can tell whether this pass changed the
        // helpers.
        val hashCode = scope.helpersHashCode
        // Clears the previous pass's references and constraints so createRefs starts fresh on each
        // recomposition.
        scope.reset()

        with(scope) {
            val (imgReference,imgBack,tvTitleReference,row) = scope.createRefs()

            val ConstrainLogo = Modifier.fillMaxWidth().fillMaxHeight().constrainAs(
                imgReference,
                constrainBlock = {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
            )

            // Padding comes before clickable, so the 5dp border is outside the touch area; top and
            // bottom follow the logo, so the arrow spans the logo's height.
            val BackConstraints = Modifier.padding(5.dp).clickable(onClick = { activity.finish() }).constrainAs(
                imgBack,
                constrainBlock = {
                    top.linkTo(imgReference.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(imgReference.bottom)
                }
            )
            // Linked from the arrow's end to the parent's end with wrapped width, so the title
            // sits centred in the space right of the arrow.
            val TitleConstraints = Modifier.wrapContentWidth().fillMaxHeight().constrainAs(
                tvTitleReference,
                constrainBlock = {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(imgBack.end)
                    end.linkTo(parent.end)
                }
            )
            Image(
                painter = painterResource(id = R.drawable.app_new_logo),
                contentDescription = "",
                modifier =    ConstrainLogo,
                contentScale = ContentScale.FillBounds
            )

            // Size modifiers follow the constraint modifier, giving a 50dp-wide, full-height tap
            // target with the 20dp arrow centred.
            Box(
                modifier =  BackConstraints.fillMaxHeight().width(50.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(colorPrimaryDark)
                )
            }

            Row(
                modifier = TitleConstraints,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text= stringResource(id = R.string.general_setting),
                    color= colorPrimaryDark,
                    fontSize = 25.sp,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }
        }

        // Let the layout know when the constraint helpers changed during this pass
        if (scope.helpersHashCode != hashCode) {
            // Called only when this pass changed the helper hash.
            onHelpersChanged()
        }
    }
}
