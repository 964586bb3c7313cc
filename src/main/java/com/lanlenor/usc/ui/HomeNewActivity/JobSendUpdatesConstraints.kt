/*
 * Constraint block that pins an element 4 dp below the referenced text, 15 dp from each parent
 * side and 20 dp above the parent's bottom.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class JobSendUpdatesConstraints(private val jobSendUpdatesTe: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override operator fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            top.linkTo(jobSendUpdatesTe.bottom, margin = 4.dp)
            end.linkTo(parent.end, margin = 15.dp)
            start.linkTo(parent.start, margin = 15.dp)
            // Linking the bottom as well as the top ties the element to the last 20 dp of the
            // parent's height.
            bottom.linkTo(parent.bottom, margin = 20.dp)
        }
    }
}
