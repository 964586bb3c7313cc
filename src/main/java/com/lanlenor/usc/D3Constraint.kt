/*
 * Places an element 15dp under d3, pins its bottom 15dp above the parent's bottom, and links both
 * sides to the parent.
 */
package com.lanlenor.usc

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class D3Constraint(private val d3: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start,
            margin = 0.dp,
        )
        constrainAs.top.linkTo(
            anchor = d3.bottom,
            margin = 15.dp,
        )
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end,
            margin = 0.dp,
        )
        // With top and bottom both linked, it sits between d3's bottom plus 15dp and the parent's
        // bottom minus 15dp.
        constrainAs.bottom.linkTo(
            anchor = constrainAs.parent.bottom,
            margin = 15.dp,
        )
    }
}
