/*
 * Draws the home screen's top bar inside a ConstraintLayout scope: a full-size background, a menu
 * button that opens the scaffold drawer, a centred logo, a map marker and a notification icon with
 * an optional count badge. invoke resets the scope, creates five references and anchors every
 * other element to the background. At the end it compares the scope's helper hash with the value
 * saved at the start. The background image follows the current navigation route. The marker and
 * notification taps read a stored language flag to pass "ar" or "en" to the activity, and the
 * badge count comes from shared preferences.
 */
package com.lanlenor.usc.ui.HomeActivity

import android.os.Build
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
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavBackStackEntry

import com.lanlenor.usc.R
import com.lanlenor.usc.UscApp
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.utils.PrefConst

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds what the bar needs from its host; invoke must be called from the content of the
 * ConstraintLayout whose scope is passed in, because every element is placed through that scope.
 */
class HomeTopBarConstraintLayoutContent(
    val scope: ConstraintLayoutScope,
    val onHelpersChanged: () -> Unit,
    val activity: HomeScreenActivity,
    private val navBackStackEntryDelegate: State<NavBackStackEntry?>,
    private val keyboardController: SoftwareKeyboardController,
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: ScaffoldState,

    ) {
    @Composable
    operator fun invoke() {
        // Remember the helper state so the layout can be told when helpers change during this pass.
        val helpersHashCode = scope.helpersHashCode
        // Clearing the scope drops the references and constraints from the previous composition,
        // so the createRefs call below starts fresh instead of adding refs on every recomposition.
        scope.reset()
        // Destructuring takes exactly five references; notify is constrained in both branches of
        // the badge check below, so arMarker's link to notify.start always has a target.
        val (bg, menuIcon, appLogo, notify, arMarker) = with(scope) { createRefs() }
        with(scope) {

            // Route match ignores case: "schedule" or "chat" (so "Chat" too) picks top_bar_second,
            // and any other route picks app_new_logo; a null entry or route makes the nullable
            // equals return false, which also gives app_new_logo.
            Image(
                painter = if ((navBackStackEntryDelegate?.value?.destination?.route).equals(
                        "schedule",
                        ignoreCase = true
                    )
                )
                    painterResource(id = R.drawable.top_bar_second) else if ((navBackStackEntryDelegate?.value?.destination?.route).equals(
                        "chat",
                        ignoreCase = true
                    )
                )
                    painterResource(id = R.drawable.top_bar_second)
                else painterResource(id = R.drawable.app_new_logo),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .constrainAs(bg) {
                        // The background is pinned to all four parent edges, with matchParent
                        // width and fillToConstraints height, so it spans the whole bar and acts
                        // as the anchor for the other four elements.
                        start.linkTo(parent.start)
                        bottom.linkTo(parent.bottom)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                        width = Dimension.matchParent
                        height = Dimension.fillToConstraints
                    },
                contentScale = ContentScale.FillBounds
            )

            // The menu button is a 50dp-wide, full-height touch target on the background's start
            // edge, centred vertically between its top and bottom.
            Box(
                modifier = Modifier
                    .padding(5.dp)
                    .constrainAs(menuIcon) {
                        start.linkTo(bg.start)
                        top.linkTo(bg.top)
                        bottom.linkTo(bg.bottom)
                        width = Dimension.value(50.dp)
                    }
                    .clickable {
                        // The keyboard is hidden first, so it is closed when the drawer opens;
                        // drawerState.open is a suspend call, so it is launched in coroutineScope
                        // instead of being called directly from the click handler.
                        keyboardController.hide()
                        coroutineScope.launch {
                            scaffoldState.drawerState.open()
                        }
                    }
                    .fillMaxHeight()
                    .width(50.dp),
                contentAlignment = Alignment.Center,
                content = {
                    Image(
                        painterResource(id = R.drawable.menu_icon),
                        "",
                        modifier = Modifier
                            .clickable {
                                // The icon has its own click handler with the same hide-then-open
                                // steps, so a tap on the 20dp icon or anywhere else in the box
                                // opens the drawer.
                                keyboardController.hide()
                                coroutineScope.launch {
                                    scaffoldState.drawerState.open()
                                }
                            }
                            .size(20.dp),
                        colorFilter = ColorFilter.tint(
                            colorPrimaryDark
                        )
                    )
                }
            )


            // The logo row is centred on the background in both directions; it wraps its width and
            // fills the background's height.
            Row(
                modifier = Modifier
                    .padding(2.dp)
                    .wrapContentWidth()
                    .constrainAs(appLogo) {
                        centerHorizontallyTo(bg)
                        centerVerticallyTo(bg)
                        width = Dimension.wrapContent
                        height = Dimension.fillToConstraints
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Image(
                    painterResource(R.drawable.app_logo_new),
                    "",
                    alignment = Alignment.TopEnd,
                    modifier = Modifier

                )
            }

            // The map marker sits just before the notification element (its end links to
            // notify.start), centred vertically on the background and 20dp wide.
            Image(
                painterResource(id = R.drawable.armarker),
                "",
                modifier = Modifier
                    .clickable {
                        // On API 17 and above, the stored language flag picks the code: true gives
                        // "ar", while false or unset gives "en". Below API 17 the map always opens
                        // with "en".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (activity.preferenceHelper.getBoolean(
                                    PrefConst.PREFERENCE_SELECTED_LANGUAGE, false
                                )
                            ) {
                                activity.gotoMapActivity(activity, "ar")
                            } else {
                                activity.gotoMapActivity(activity, "en")
                            }
                        } else {
                            activity.gotoMapActivity(activity, "en")
                        }
                    }
                    .padding(start = 0.dp, end = 5.dp, top = 0.dp, bottom = 0.dp)
                    .constrainAs(arMarker) {
                        end.linkTo(notify.start)
                        top.linkTo(bg.top)
                        bottom.linkTo(bg.bottom)
                        width = Dimension.value(20.dp)
                    }
                    .size(20.dp),
                alignment = Alignment.CenterEnd
            )

            // The badge count is read from "preference_notification_budge" on each call to invoke,
            // and defaults to 0 when nothing is stored.
            val count = activity.sharedPrefs!!.getInt(
                activity,
                "preference_notification_budge",
                0
            )


            // Only a positive count shows a badge; for example, 3 displays "3". Zero or a negative
            // value falls through to the plain icon in the else branch.
            if (count > 0) {
                // In the badged variant the box wraps its width, is 50dp tall with 16dp padding,
                // and is pinned to the background's end edge.
                BadgedBox(modifier = Modifier
                    .constrainAs(notify) {
                        end.linkTo(bg.end)
                        top.linkTo(bg.top)
                        bottom.linkTo(bg.bottom)
                        width = Dimension.wrapContent
                        height = Dimension.value(50.dp)
                    }
                    .padding(16.dp),
                    badge = {
                        Badge { Text(count.toString(), color = Color.White) }
                    },
                    content = {
                        Image(
                            painterResource(id = R.drawable.notification_new), "",
                            modifier = Modifier
                                .padding(start = 2.dp, end = 0.dp, top = 0.dp, bottom = 0.dp)
                                .clickable {
                                    // The language code is chosen as at the map marker, but here
                                    // the flag is read through UscApp.getSharedPrefs rather than
                                    // activity.preferenceHelper; the !! requires that call to
                                    // return non-null.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && UscApp.getSharedPrefs()!!
                                            .getBoolean(
                                                PrefConst.PREFERENCE_SELECTED_LANGUAGE, false
                                            )
                                    ) {
                                        // Both branches store 0 under the badge key before opening
                                        // the language screen, so the count is cleared whichever
                                        // code is passed.
                                        activity.sharedPrefs!!.setInt(
                                            activity,
                                            "preference_notification_budge",
                                            0
                                        )
                                        activity.openChangeLanguage("ar", activity)
                                    } else {
                                        activity.sharedPrefs!!.setInt(
                                            activity,
                                            "preference_notification_budge",
                                            0
                                        )
                                        activity.openChangeLanguage("en", activity)

                                    }
                                }
                                .size(30.dp),
                            alignment = Alignment.CenterEnd
                        )
                    })
            } else {
                // The plain variant is used when the count is 0 or less. Its tap opens the
                // language screen without writing the stored count, and it is a fixed 30dp wide at
                // the background's end.
                Image(
                    painterResource(id = R.drawable.notification_new), "",
                    modifier = Modifier
                        .padding(start = 2.dp, end = 0.dp, top = 0.dp, bottom = 0.dp)
                        .clickable {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && UscApp.getSharedPrefs()!!
                                    .getBoolean(
                                        PrefConst.PREFERENCE_SELECTED_LANGUAGE, false
                                    )
                            ) {
                                activity.openChangeLanguage("ar", activity)
                            } else {
                                activity.openChangeLanguage("en", activity)
                            }
                        }
                        .constrainAs(notify) {
                            end.linkTo(bg.end)
                            top.linkTo(bg.top)
                            bottom.linkTo(bg.bottom)
                            width = Dimension.value(30.dp)
                        }
                        .size(30.dp),
                    alignment = Alignment.CenterEnd
                )
            }

        }
        // A different hash means the declarations in this pass changed the scope's helpers, so
        // onHelpersChanged is called to tell the caller; when the hashes are equal, nothing is
        // signalled.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
