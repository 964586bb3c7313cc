/*
 * Builds the chat screen's top bar inside a ConstraintLayout scope: a full-size background logo, a
 * back button, the other user's avatar and name with a typing or online line, and a more-options
 * icon that opens a menu with report and block items. Its state lives outside the class: the
 * activity supplies the name, picture, receiver id and the typing, online and dialog flags, and
 * showSetting holds whether the menu is open. Content must run in the ConstraintLayout that owns
 * scope, because it resets that scope, creates references and reports when helper constraints
 * change. Taps on the avatar or name go to avatarClick, which opens the profile screen.
 */
package com.lanlenor.usc.ui.ChatActivity

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.ClickAndHideSettings
import com.lanlenor.usc.NoOpAction
import com.lanlenor.usc.R
import com.lanlenor.usc.ShowSettingFalseAction
import com.lanlenor.usc.ShowSettingTrueAction
import com.lanlenor.usc.ui.ProfileActivity.ProfileActivity
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.skydoves.landscapist.glide.GlideImage

/**
 * Holds what Content needs between compositions. Content reads activity.isTyping,
 * activity.isOnline and showSetting through .value on every pass, so the bar reflects their
 * current values each time it composes.
 */
class ChatMessageActivityContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val activity: ChatMessageActivity,
    private val context: Context,
    private val showSetting: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        // The hash is read before reset so that the comparison at the end can tell whether this
        // pass changed the helper constraints.
        val helpersHashCode = scope.helpersHashCode
        // Reset clears the previous pass's references and helpers, so each composition starts from
        // an empty scope.
        scope.reset()
        // A single reference for the background logo, which is centered on the parent and
        // stretched to fill it.
        val (logoConstraints) = scope.createRefs()
        Image(
            painter = painterResource(R.drawable.app_new_logo),
            contentDescription = "",
            modifier = with(scope) {
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .constrainAs(logoConstraints) {
                        centerTo(parent)
                    }
            },
            contentScale = ContentScale.FillBounds,
        )
        // Four references form a chain. The avatar is constrained against startConstraints, and
        // the name column against bottomConstraints, so the back button, avatar and name sit in
        // that order from the start edge.
        val (startConstraints, bottomConstraints, centerConstraints, moreConstraints) = scope.createRefs()
        Box(
            modifier = with(scope) {
                Modifier
                    .constrainAs(startConstraints) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(parent)
                    }
                    .height(50.dp)
                    .width(50.dp)
                    .clickable {
                        // Tapping the 50dp square runs the activity's own back handling instead of
                        // closing the screen directly.
                        activity.onBackPressed()
                    }
            },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.arrow_back),
                contentDescription = "",
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(
                    color = colorPrimaryDark
                )
            )
        }

        // Glide loads activity.profilePic and shows iv_default_user if loading fails. The clip
        // radius of 50dp is larger than half the 40dp side, so the corners round fully and the
        // avatar is drawn as a circle.
        GlideImage(
            imageModel = activity.profilePic,
            modifier = with(scope) {
                Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .clip(RoundedCornerShape(50.dp))
                    .clickable { avatarClick(activity, context) }
                    .constrainAs(
                        bottomConstraints,
                        remember(startConstraints) {
                            // The remember call is keyed on the reference, so the constraint block
                            // is rebuilt only when startConstraints is a different object.
                            UserSqTempConstraints(startConstraints)
                        }
                    )
            },
            error = painterResource(id = R.drawable.iv_default_user),
        )
        Column(
            modifier = with(scope) {
                Modifier
                    .clickable {
                        avatarClick(activity, context)
                    }
                    .constrainAs(
                        centerConstraints,
                        remember(bottomConstraints) {
                            // The column is laid out from the avatar's reference in the same way
                            // the avatar is laid out from the back button's.
                            UserSqTempConstraints(bottomConstraints)
                        }
                    )
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                activity.fullName,
                modifier = Modifier
                    .padding(0.dp)
                    .align(alignment = Alignment.Start),
                color = colorPrimaryDark,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start
            )
            // Typing takes priority over online. When neither flag is true, the column shows only
            // the name.
            if (activity.isTyping.value) {
                Text(
                    stringResource(R.string.typing),
                    modifier = Modifier
                        .padding(0.dp)
                        .align(alignment = Alignment.Start)
                        .offset(y = (-2).dp),
                    color = colorPrimaryDark,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    maxLines = 2
                )
            } else if (activity.isOnline.value) {
                Text(
                    stringResource(R.string.online),
                    modifier = Modifier
                        .padding(0.dp)
                        .align(alignment = Alignment.Start)
                        .offset(y = (-2).dp),
                    color = colorPrimaryDark,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    maxLines = 2
                )
            }
        }
        // The box is pinned to the parent's end edge and centered vertically, on the opposite side
        // from the back button.
        Box(
            modifier = with(scope) {
                Modifier
                    .wrapContentHeight()
                    .constrainAs(moreConstraints) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    }
                    .clickable {
                        // The box's own click runs NoOpAction. The menu is opened by the icon's
                        // separate clickable inside the box.
                        NoOpAction.invoke()
                    }
            },
            contentAlignment = Alignment.CenterEnd
        ) {
            // The icon's click handler is created from showSetting and remembered for as long as
            // the same showSetting object is passed in.
            Image(
                painter = painterResource(R.drawable.iv_more),
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 0.dp)
                    .clickable(onClick = remember(showSetting) { ShowSettingTrueAction(showSetting) }),
                colorFilter = ColorFilter.tint(
                    color = colorPrimaryDark
                )
            )
            // The menu is open while showSetting.value is true. Its dismiss handler is built from
            // showSetting, and the menu is anchored inside the more-options box.
            DropdownMenu(expanded = showSetting.value,
                modifier = Modifier
                    .requiredWidth(150.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White, RoundedCornerShape(20.dp)),
                onDismissRequest = remember(showSetting) { ShowSettingFalseAction(showSetting) }
            ) {
                // Choosing this item sets activity.showReportDialog to true. ClickAndHideSettings
                // also receives showSetting alongside that lambda.
                DropdownMenuItem(
                    onClick = ClickAndHideSettings({ activity.showReportDialog.value = true }, showSetting),
                    content = ComposableSingletonsChatMessageActivityKt.lambda_1
                )
                // This item follows the same pattern as the report item, but sets
                // activity.showBlockDialog instead.
                DropdownMenuItem(
                    onClick = ClickAndHideSettings({ activity.showBlockDialog.value = true }, showSetting),
                    content = ComposableSingletonsChatMessageActivityKt.lambda_2
                )
            }
        }
        // Helper constraints changed during composition, so the layout has to be recomputed
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}

/**
 * The avatar and the name open the other user's profile.
 */
internal fun avatarClick(activity: ChatMessageActivity, context: Context) {
    val intent = Intent(context, ProfileActivity::class.java)
    // The receiving screen must read these exact string keys: a true flag under IS_CHAT_USER, and
    // the receiver's id taken from activity.chatReceiver.
    intent.putExtra("IS_CHAT_USER", true)
    intent.putExtra("CHAT_USER_ID", activity.chatReceiver)
    // The screen is started from the context passed in, not from the activity, even though both
    // are available.
    context.startActivity(intent)
}
