package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavBackStackEntry

// Row content of the job board top app bar, laid out in a full-width ConstraintLayout.
@Composable
internal fun RowScope.JobBoardTopBarContent(
    navBackStackEntry: State<NavBackStackEntry?>,
    activity: HomeNewJobBoardActivity
) {
    // Fills the row's width while its height follows the content.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(0.dp)
    ) {
        // The State holder is passed unread, so this caller never reads the back stack entry
        // itself.
        JobBoardTopBarConstraintContent(navBackStackEntry, activity)
    }
}

/**
 * As a ConstraintLayoutScope extension, this can only be called inside a ConstraintLayout content
 * lambda.
 */
@Composable
private fun ConstraintLayoutScope.JobBoardTopBarConstraintContent(
    navBackStackEntry: State<NavBackStackEntry?>,
    activity: HomeNewJobBoardActivity
) {
}
