/*
 * Builds the job-post screen inside a ConstraintLayout scope that the caller supplies. It places a
 * 60dp top bar image with a back button and a title pinned relative to it, and below them a
 * scrolling column that holds the form from MyFieldsInfo. The scope is reset before its references
 * are created, and after all children are placed the caller learns whether the helper state
 * changed.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in is needed because BringIntoViewRequester, which is passed through to the form,
 * belongs to the experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun JobPostScreenConstraintLayoutContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    activity: HomeJobPostActivity,
    bringIntoViewRequester: BringIntoViewRequester,
    coroutineScope: CoroutineScope
) {
    // Remember the helpers state so changes can be reported after recomposing the content
    val previousHelpersHashCode = scope.helpersHashCode
    // Clearing the scope drops constraints and references from the previous composition, so each
    // recomposition starts fresh instead of adding to old tasks. The hash is read just before this
    // so the check at the end compares against the state from before this pass.
    scope.reset()

    // All four children share this scope, so their refs resolve against one another. The later
    // constraint builders take topBar as an anchor, and the title also takes arrowBack.
    with(scope) {
        // References for the top bar, back arrow, title and form
        val (topBar, arrowBack, topBarText, fieldsInfo) = createRefs()

        // Top bar background
        Image(
            painter = painterResource(id = R.drawable.topbar_bg),
            contentDescription = "",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .constrainAs(topBar, ::JobPostScreenTopBarConstraints)
                .fillMaxWidth()
                .height(60.dp)
        )

        // Back arrow button
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .padding(5.dp)
                .clickable(onClick = JobPostScreenClick(activity))
                .constrainAs(arrowBack, JobPostScreenButtonConstraint(topBar))
                .height(60.dp)
                .width(50.dp)
        ) {
            // The arrow drawable is tinted with colorPrimaryDark, the same colour as the title,
            // instead of showing its own colours.
            Image(
                painter = painterResource(id = R.drawable.arrow_white),
                contentDescription = "",
                colorFilter = ColorFilter.tint(color = colorPrimaryDark),
            )
        }

        // Title text in the top bar
        Text(
            text = stringResource(R.string.job_post),
            modifier = Modifier.constrainAs(topBarText, JobPostScreenTextConstraint(topBar, arrowBack)),
            color = colorPrimaryDark,
            fontSize = 22.sp,
            fontWeight = FontWeight.W400,
            fontFamily = FontFamily.Default
        )

        // Scrollable content column
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .constrainAs(fieldsInfo, JobPostScreenScrollConstraint(topBar))
                .verticalScroll(rememberScrollState())
        ) {
            // verticalScroll gives its child an unbounded height, so the inner layout takes its
            // width from the column and sizes its height to the form it wraps.
            ConstraintLayout(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                MyFieldsInfo(activity, bringIntoViewRequester, coroutineScope)
            }
        }
    }

    // The callback fires only when the hashes differ, so a pass that leaves the helper hash
    // unchanged triggers nothing further.
    if (scope.helpersHashCode != previousHelpersHashCode) onHelpersChanged()
}
