/*
 * Places an element 15dp below exhibitFloorText, with start and end linked to the parent's edges
 * without margins.
 */
package com.lanlenor.usc

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class ExhibitFloorTextConstraint(private val exhibitFloorText: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // If exhibitFloorText ends at 300dp, this element's top is placed at 315dp.
        constrainAs.top.linkTo(
            anchor = exhibitFloorText.bottom,
            margin = 15.dp
        )
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start,
            margin = 0.dp
        )
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end,
            margin = 0.dp
        )
    }
}
