/*
 * Places an element 15dp below d1, with its start and end constrained to the parent's edges.
 */
package com.lanlenor.usc

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class D1Constraint(private val d1: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start,
            margin = 0.dp,
        )
        // With d1 ending at 80dp, this element's top lands at 95dp.
        constrainAs.top.linkTo(
            anchor = d1.bottom,
            margin = 15.dp,
        )
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end,
            margin = 0.dp,
        )
    }
}
