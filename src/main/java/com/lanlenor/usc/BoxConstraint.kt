/*
 * Places an element 10dp below box1, with both sides tied to the parent's edges.
 */
package com.lanlenor.usc

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class BoxConstraint(private val box1: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start,
            margin = 0.dp,
        )
        // Top sits 10dp under box1's bottom; e.g. box1 ending at 120dp puts this top at 130dp.
        constrainAs.top.linkTo(
            anchor = box1.bottom,
            margin = 10.dp,
        )
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end,
            margin = 0.dp,
        )
    }
}
