/*
 * Constraint block that places a composable 15dp below the bottom of the referenced uscText and
 * centres it horizontally by linking its start and end to the parent.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class UscTextBelowConstraint(private val uscText: ConstrainedLayoutReference): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // uscText must belong to the same ConstraintLayout.
        constrainAs.top.linkTo(anchor = uscText.bottom, margin = 15.dp)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
