/*
 * Draws a top bar inside a ConstraintLayout scope supplied by the caller: a background image, a
 * search icon with a divider beside it, a tappable filter button that anchors five dropdown menus,
 * and a search text field laid over the bar. Each menu's visibility lives in a MutableState passed
 * in, and picking an entry closes that menu and writes a string into activity.searchFilter, while
 * the text field reads and writes activity.searchText. ScheduleLayoutContent resets its scope and
 * makes fresh references on each composition. ScheduleLayoutConstraints separately supplies a
 * reusable block that pins an element 15dp below its parent's top, centred horizontally.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.White as white
import com.lanlenor.usc.ui.theme.transparent

/**
 * As a singleton Function1, it can be passed straight to constrainAs without allocating a new
 * lambda per composition; linking both start and end to the parent centres the element
 * horizontally.
 */
internal object ScheduleLayoutConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // The 15dp margin puts the element 15dp below the parent's top edge; no bottom link is
        // made, so the element keeps its own height.
        constrainAs.top.linkTo(constrainAs.parent.top, 15.dp)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}

/**
 * Holds every state and dependency the bar needs so that invoke can serve as ConstraintLayout
 * content; the class writes only false to the five expanded flags and only toggles cardFilterBox.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal class ScheduleLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val cardFilterBox: MutableState<Boolean>,
    private val activity: HomeScreenActivity,
    private val expandedType: MutableState<Boolean>,
    private val expandedDiplomas: MutableState<Boolean>,
    private val expandedTrack: MutableState<Boolean>,
    private val expandedPresenter: MutableState<Boolean>,
    private val expandedLevels: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // The helpers hash is read before reset so it can be compared once all the constrainAs
        // calls below have run.
        val helpers = scope.helpersHashCode;
        // Clears the scope's reference state from the previous pass before the new references are
        // created.
        scope.reset()
        // One reference per constrained element: topBar is the background image, cardBar is the
        // search icon, and the other three match their names.
        val (topBar, cardBar, divider, searchField, clickableBox) = scope.createRefs()

        Image(
            painter = painterResource(R.drawable.topbar_bottom),
            contentDescription = "",
            contentScale = ContentScale.FillBounds,
            modifier = with(scope) { Modifier
                    .fillMaxWidth()
                    .height(90.dp).constrainAs(topBar) {
                // Pinned to the parent's top and both sides; with fillToConstraints the image
                // spans the full parent width at a fixed 90dp height, stretched by FillBounds.
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            } })

        // Search field icon
        Image(
            painter = painterResource(R.drawable.search),
            contentDescription = "",
            colorFilter = ColorFilter.tint(colorPrimaryDark),
            modifier = with(scope) { Modifier.constrainAs(cardBar) {
                // Linking top and bottom to the bar centres the icon vertically on it, and the end
                // link keeps it 9dp inside the bar's end edge.
                top.linkTo(topBar.top)
                bottom.linkTo(topBar.bottom)
                end.linkTo(topBar.end, margin = 9.dp)
            } })

        // Spacer line
        Divider(
            color = colorPrimaryDark, modifier = with(scope) { Modifier
                    .height(30.dp).constrainAs(divider) {
                // Centred vertically on the search icon, with its end 30dp toward the start from
                // the icon's end, giving a 1dp by 30dp line beside the icon.
                top.linkTo(cardBar.top)
                bottom.linkTo(cardBar.bottom)
                end.linkTo(cardBar.end, margin = 30.dp)

            } }
                .width(1.dp)
        )

        // Remembered so the clickable below keeps one interaction source across recompositions;
        // with indication = null, taps draw no ripple.
        val interactionSource = remember { MutableInteractionSource() }

        // Filters button box
        Box(modifier = with(scope) { Modifier.constrainAs(clickableBox) {
            // Centred vertically in the parent and held 7dp from its end; the dropdown menus below
            // are children of this box, so they open relative to it.
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end, margin = 7.dp)

        } }
            .clickable(
                onClick = remember(keyboardController, cardFilterBox) {
                    {
                        // Hides the soft keyboard, which does nothing when the controller is null,
                        // then flips cardFilterBox, so successive taps alternate it between true
                        // and false.
                        keyboardController?.hide()
                        cardFilterBox.value = !cardFilterBox.value
                    }
                },
                interactionSource = interactionSource,
                indication = null,

                ), contentAlignment = Alignment.TopEnd) {
            // A 40dp pill with 30dp corners on 80%-opaque white; wrapContentWidth lets it grow to
            // fit the label and the 18dp icon.
            Card(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(40.dp)
                    .padding(start = 3.dp, top = 1.dp, end = 3.dp, bottom = 5.dp),
                shape = RoundedCornerShape(30.dp),
                backgroundColor = white.copy(alpha = 0.8f)
            ) {
                Row(modifier = Modifier.wrapContentWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "الفلتر",
                        Modifier
                            .padding(start = 2.dp, top = 9.dp, end = 2.dp, bottom = 9.dp)
                            .wrapContentWidth(),
                        fontFamily = activity.font,
                        color = colorPrimaryDark,
                        textAlign = TextAlign.Center
                    )

                    Image(
                        painter = painterResource(R.drawable.ic_baseline_filter_list_24),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(colorPrimaryDark),
                        modifier = Modifier
                            .padding(end = 5.dp)
                            .size(18.dp),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }

            // The filter-type menu, 180dp wide with 20dp corners, shows while expandedType is
            // true; dismissing it only writes false back.
            DropdownMenu(
                expanded = expandedType.value,
                onDismissRequest = remember(expandedType){{ expandedType.value = false}},
                modifier = Modifier
                    .requiredWidth(180.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(
                        color = Color.White, RoundedCornerShape(20.dp)
                    )
            ) {
                Text("فلتر حسب: ", fontFamily = activity.font, textAlign = TextAlign.End, color = colorPrimaryDark, modifier = Modifier.fillMaxWidth().padding(start = 12.dp))
                Divider(color = colorPrimaryDark)
                Spacer(Modifier.wrapContentWidth())
                // Three fixed entries with indexes 0 to 2; indexes 0 and 1 have their own labels
                // and index 2 falls to the else label, so tapping the third entry stores the else
                // string as searchFilter.
                repeat(3) {
                    // With no keys, each click lambda is created on first composition and then
                    // reused, which holds because the count and each index never change.
                    DropdownMenuItem(onClick = remember{{
                        expandedType.value = false
                        // This when has to match the one that builds the item's text below, or an
                        // entry would show one label and store another.
                        activity.searchFilter = when(it) {
                            0 -> "العروض"
                            1 -> "الدبلومات"
                            else -> "جميع الحصص"
                        }
                    }}
                    )
                    {
                        Text(text =  when(it) { 0 -> "العروض"
                            1 -> "الدبلومات"
                            else -> "جميع الحصص"
                        }, fontFamily = activity.font, textAlign = TextAlign.Center, color = colorPrimaryDark)
                    }

                }
            }

            DropdownMenu(
                expanded = expandedDiplomas.value,
                onDismissRequest = remember(expandedDiplomas) {{ expandedDiplomas.value = false}},
                modifier = Modifier
                    .requiredWidth(180.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(color = Color.White)
            ) {
                // One item per string in voidDiplomas; tapping an item closes this menu and stores
                // that same string as searchFilter, and an empty list leaves the menu with no
                // items.
                activity.voidDiplomas.forEach {
                    DropdownMenuItem(onClick = remember{{
                        expandedDiplomas.value = false
                        activity.searchFilter = it
                    }}) {
                        Text(it, fontFamily = activity.font, textAlign = TextAlign.Center, color = colorPrimaryDark)
                    }
                }
            }

            DropdownMenu(
                expanded = expandedTrack.value,
                onDismissRequest = remember(expandedTrack){{ expandedTrack.value = false}},
                modifier = Modifier
                    .requiredWidth(180.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(color = Color.White)
            ) {
                // Same pattern for the strings in voidTracks, closed through expandedTrack.
                activity.voidTracks.forEach {
                    DropdownMenuItem(onClick = remember{{
                        expandedTrack.value = false
                        activity.searchFilter = it
                    }}) {
                        Text(it, fontFamily = activity.font, textAlign = TextAlign.Center, color = colorPrimaryDark)
                    }
                }
            }

            DropdownMenu(
                expanded = expandedPresenter.value,
                onDismissRequest = remember(expandedPresenter){{ expandedPresenter.value = false}},
                modifier = Modifier
                    .requiredWidth(180.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(color = Color.White)
            ) {
                // Same pattern for the strings in voidPresenters, closed through
                // expandedPresenter.
                activity.voidPresenters.forEach {
                    DropdownMenuItem(onClick = remember{{
                        expandedPresenter.value = false
                        activity.searchFilter = it
                    }}) {
                        Text(it, fontFamily = activity.font, textAlign = TextAlign.Center, color = colorPrimaryDark)
                    }

                }
            }

            DropdownMenu(
                expanded = expandedLevels.value,
                onDismissRequest = remember(expandedLevels){{ expandedLevels.value = false}},
                modifier = Modifier
                    .requiredWidth(180.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(color = Color.White)
            ) {
                // Same pattern for the strings in voidLevels, closed through expandedLevels.
                activity.voidLevels.forEach {
                    DropdownMenuItem(onClick = remember{{
                        expandedLevels.value = false
                        activity.searchFilter = it
                    }}) {
                        Text(it, fontFamily = activity.font, textAlign = TextAlign.Center, color = colorPrimaryDark)
                    }
                }
            }
        }

        // Search field
        BasicTextField(value = activity.searchText.value,
            onValueChange = { it ->
                activity.searchText.value = it
            },

            keyboardOptions = KeyboardOptions( imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = remember<KeyboardActionScope.() -> Unit>(keyboardController){{ keyboardController?.hide()}}),
            singleLine = true,
            cursorBrush = SolidColor(colorPrimaryDark),
            textStyle = LocalTextStyle.current.copy(
                colorPrimaryDark, 20.sp, FontWeight.Normal
            ),
            modifier = with(scope) { Modifier.constrainAs(searchField) {
                // Constrained to all four parent edges so the field is centred in the bar; the
                // padding that follows narrows the text area by 60dp at the start and 73dp at the
                // end. Every edit is written straight back to activity.searchText, and Done on the
                // keyboard only hides it.
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)

            } }
                .fillMaxWidth()
                .padding(start = 60.dp, top = 0.dp, end = 73.dp, bottom = 0.dp)
                .background(transparent),
            decorationBox = { innerTextField ->
                if (activity.searchText.value.isEmpty()) {
                    // While searchText is empty, this placeholder row is drawn in place of
                    // innerTextField, so the field's own text and cursor appear only once there is
                    // at least one character.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(end = 11.dp),
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "  بحث...", fontFamily = activity.font, color = colorPrimaryDark, fontSize = 20.sp,
                            textAlign = TextAlign.Start
                        )
                    }
                } else {
                    // With non-empty text, the real inner field is drawn in the 20sp
                    // colorPrimaryDark style set above.
                    innerTextField()
                }
            })

        // onHelpersChanged fires only when this pass left the scope with a different helpers hash
        // from the one read before reset.
        if (scope.helpersHashCode != helpers) {
            onHelpersChanged()
        }
    }
}
