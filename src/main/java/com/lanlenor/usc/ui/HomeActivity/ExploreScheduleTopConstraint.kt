/*
 * Constraint block that pins a composable to the parent's top and spans the parent's width, with
 * 10dp margins at start and end.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private val ExploreScheduleTopConstraint : (ConstrainScope) -> Unit = {constrainAs ->
    constrainAs.top.linkTo(constrainAs.parent.top)
    constrainAs.start.linkTo(constrainAs.parent.start, margin = 10.dp)
    constrainAs.end.linkTo(constrainAs.parent.end, margin = 10.dp)
}
