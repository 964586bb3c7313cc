/*
 * Draws the edit-profile top bar inside a ConstraintLayout scope supplied by the caller. The bar
 * has a full-size logo image, a back box that finishes the activity, the title, and an uppercase
 * save label that calls updateProfile. Each composition resets the scope, creates four refs, and
 * places the back box and title using constraint objects imported from WebviewActivity, each
 * chained from the previous ref. Afterwards it compares the scope's helper hash code with the
 * value taken before the reset and calls onHelpersChanged only when the two differ.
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
import com.lanlenor.usc.ui.WebviewActivity.BackConstraint
import com.lanlenor.usc.ui.WebviewActivity.TitleConstraint
import com.lanlenor.usc.ui.WebviewActivity.WebviewTopBarLogoConstraint
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import java.util.Locale

class EditProfileTopBarConstraints(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val activity: ProfileEditActivity
) {
    @Composable
    operator fun invoke() {
        // Captured before reset so the check at the end can tell whether this pass changed the
        // scope's helpers.
        val helpersHashCode = scope.helpersHashCode
        // Clears the constraints from the previous composition so the refs and constraints below
        // are built fresh.
        scope.reset()
        with(scope) {
            // The four names take the first four refs in this order.
            val (userImage, backButton, title, saveButton) = createRefs()
            // This ref anchors the back box through BackConstraint.
            Image(
                painterResource(R.drawable.app_new_logo), contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .constrainAs(userImage, WebviewTopBarLogoConstraint),
                Alignment.Center,
                ContentScale.FillBounds
            )

            // Padding comes before clickable, so the 5 dp margin lies outside the tap area.
            Box(Modifier
                .padding(5.dp)
                .clickable(onClick = { activity.finish() })
                .constrainAs(backButton, BackConstraint(userImage))
                .fillMaxHeight()
                .width(50.dp),
                Alignment.Center
            ) {
                Image(
                    painterResource(R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(colorPrimaryDark)
                )

            }

            // TitleConstraint positions the title relative to the back box rather than to the
            // logo.
            Row(
                Modifier
                    .wrapContentWidth()
                    .fillMaxHeight()
                    .constrainAs(title, TitleConstraint(backButton)),
                Arrangement.Center,
                Alignment.CenterVertically
            ) {
                Text(
                    stringResource(R.string.edit_profile),
                    color = colorPrimaryDark,
                    fontSize = 25.sp,
                    textAlign = TextAlign.Start,
                    modifier = Modifier
                        .align(Alignment.CenterVertically),
                )
            }

            // Constrained inline to the parent's end and vertical centre, so it does not depend on
            // the other three refs.
            Box(
                Modifier
                    .fillMaxHeight()
                    .constrainAs(saveButton) { end.linkTo(parent.end); centerVerticallyTo(parent) },
                Alignment.CenterEnd
            ) {
                // Locale.ROOT keeps the uppercasing independent of the device locale. Clickable
                // comes before padding, so the 10 dp sides are part of the tap area.
                Text(stringResource(R.string.save).uppercase(Locale.ROOT), Modifier
                    .clickable(onClick = { activity.updateProfile() })
                    .padding(horizontal = 10.dp, vertical = 0.dp), colorPrimaryDark, fontSize = 20.sp)
            }
        }


        // Notifies only when this pass changed the helpers, so an unchanged layout triggers no
        // callback.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
