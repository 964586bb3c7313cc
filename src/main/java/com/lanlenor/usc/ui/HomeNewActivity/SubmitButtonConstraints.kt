/*
 * Constraint object that centres an element in its parent, inset 20dp from the top and bottom and
 * 30dp from the start and end.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope


internal object SubmitButtonConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(
            anchor = constrainAs.parent.top, margin = 20.dp
        )
        // Start and end are both linked with equal margins, so the element is centred horizontally
        // within the inset area.
        constrainAs.start.linkTo(anchor = constrainAs.parent.start, margin = 30.dp)
        constrainAs.end.linkTo(anchor = constrainAs.parent.end, margin = 30.dp)
        constrainAs.bottom.linkTo(anchor = constrainAs.parent.bottom, margin = 20.dp)
    }
}
