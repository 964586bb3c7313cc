/*
 * Places an element 15dp below conventionCenterText, with both horizontal sides linked to the
 * parent's edges.
 */
package com.lanlenor.usc

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class ConventionCenterTextConstraint(
    private val conventionCenterText: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(
            anchor = conventionCenterText.bottom,
            margin = 15.dp
        )
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start,
            margin = 0.dp
        )
        // With start and end both on the parent and no margins, the default bias centers it
        // horizontally.
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end,
            margin = 0.dp
        )
    }
}
