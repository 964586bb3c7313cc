/*
 * Constraint block that pins an element 3dp below the parent's top and to its start and bottom
 * edges.
 */
package com.lanlenor.usc.ui.FeedbackActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object FeedbackTypeDialogBottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, 3.dp)
        constrainAs.start.linkTo(constrainAs.parent.start)
        // Top and bottom links together center it vertically.
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
