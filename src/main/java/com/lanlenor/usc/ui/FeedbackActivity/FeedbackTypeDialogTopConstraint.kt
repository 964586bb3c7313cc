/*
 * Constraint block with the same links as FeedbackTypeDialogBottomConstraint: 3dp below the
 * parent's top, and to its start and bottom.
 */
package com.lanlenor.usc.ui.FeedbackActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object FeedbackTypeDialogTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, 3.dp)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
