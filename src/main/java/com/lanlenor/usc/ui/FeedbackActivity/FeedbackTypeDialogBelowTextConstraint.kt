/*
 * Constraint block that places an element 3dp below the feedback text and links its start and end
 * to the parent's start and end.
 */
package com.lanlenor.usc.ui.FeedbackActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FeedbackTypeDialogBelowTextConstraint(private val feedbackText: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(feedbackText.bottom, 3.dp)
        // Linking both sides to the parent centers the element horizontally.
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
