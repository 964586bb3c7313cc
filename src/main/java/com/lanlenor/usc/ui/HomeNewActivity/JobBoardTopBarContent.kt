/*
 * Builds the job board's top bar with three parts: a back control that finishes the hosting
 * activity, a title, and a filter control pinned to the end. The public RowScope entry point fills
 * the width with a ConstraintLayout and hands off to a private ConstraintLayoutScope extension.
 * That extension must run inside the ConstraintLayout, because createRefs and constrainAs exist
 * only in that scope. The activity is the only state the two click handlers share.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavBackStackEntry
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark

// Row content of the job board top app bar, laid out in a full-width ConstraintLayout.
@Composable
internal fun RowScope.JobBoardTopBarContent(
    navBackStackEntry: State<NavBackStackEntry?>,
    activity: HomeNewJobBoardActivity
) {
    // The bar's height comes from its tallest child, since wrapContentHeight is used and padding
    // adds nothing.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(0.dp)
    ) {
        JobBoardTopBarConstraintContent(navBackStackEntry, activity)
    }
}

@Composable
private fun ConstraintLayoutScope.JobBoardTopBarConstraintContent(
    navBackStackEntry: State<NavBackStackEntry?>,
    activity: HomeNewJobBoardActivity
) {
    // One createRefs call yields three distinct references, and each constrainAs below must use a
    // different one.
    val (backRef, titleRef, filterRef) = createRefs()
    // Back closes the job board.
    Box(
        modifier = Modifier
            .padding(5.dp)
            .clickable { activity.finish() }
            .constrainAs(backRef) {
                // Linking both top and bottom to the parent centres the back box vertically in the
                // bar.
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
            .width(50.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.arrow_back),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(colorPrimaryDark)
        )
    }
    Text(
        text = stringResource(R.string.job_board),
        modifier = Modifier.constrainAs(titleRef) {
            // The title centres on the back box, not on the parent, so resizing or moving the back
            // box shifts the title with it.
            start.linkTo(backRef.end)
            top.linkTo(backRef.top)
            bottom.linkTo(backRef.bottom)
        },
        color = colorPrimaryDark,
        fontSize = 22.sp
    )
    // The filter control at the end opens the filter screen.
    Box(
        modifier = Modifier
            .clickable(onClick = OpenJobBoardFilter(activity, activity))
            .constrainAs(filterRef) {
                // The filter box has no start link, so it stays 10dp from the end whatever the
                // title's width.
                end.linkTo(parent.end, 10.dp)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
    ) {
        ComposableSingletonsHomeNewJobBoardActivityKt1.lambda1()
    }
}
