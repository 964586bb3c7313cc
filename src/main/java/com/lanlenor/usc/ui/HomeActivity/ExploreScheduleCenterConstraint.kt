/*
 * Constraint block that centres a composable horizontally between the parent's start and end and
 * places it 15dp below the parent's top.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private val ExploreScheduleCenterConstraint : (ConstrainScope) -> Unit = {constrainAs ->
    constrainAs.start.linkTo(constrainAs.parent.start)
    constrainAs.top.linkTo(constrainAs.parent.top, margin = 15.dp)
    constrainAs.end.linkTo(constrainAs.parent.end)}
