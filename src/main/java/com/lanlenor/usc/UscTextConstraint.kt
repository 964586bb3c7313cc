/*
 * Places an element 15dp below uscText, keeping its start and end linked to the parent's edges.
 */
package com.lanlenor.usc

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class UscTextConstraint(private val uscText: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(
            anchor = uscText.bottom,
            margin = 15.dp
        )
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start,
            margin = 0.dp
        )
        // Start and end on the parent with zero margins center it horizontally under the default
        // bias.
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end,
            margin = 0.dp
        )
    }
}
