/*
 * Positions an element 15dp under d2, with start and end linked to the parent's edges at zero
 * margin.
 */
package com.lanlenor.usc

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class D2Constraint(private val d2: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start,
            margin = 0.dp,
        )
        constrainAs.top.linkTo(
            anchor = d2.bottom,
            margin = 15.dp,
        )
        // Both sides on the parent with no margins center it horizontally under the default bias.
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end,
            margin = 0.dp,
        )
    }
}
