/*
 * Constraint function that places an element 10 dp below the given pay card reference and centres
 * it horizontally by linking both start and end to the parent.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class JobShowPayCardBelowConstraints(val jobShowPayCard: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(anchor = jobShowPayCard.bottom, margin = 10.dp)
        constrainScope.start.linkTo(anchor = constrainScope.parent.start)
        constrainScope.end.linkTo(anchor = constrainScope.parent.end)
    }
}
