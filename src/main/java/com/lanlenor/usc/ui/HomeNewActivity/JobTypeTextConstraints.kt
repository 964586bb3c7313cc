/*
 * Places a composable 4dp below the given reference and 15dp in from each side. It also links its
 * bottom 15dp above the parent's bottom, so it sits between that reference and the parent's lower
 * edge.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class JobTypeTextConstraints(private var jobTypeText: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(jobTypeText.bottom, margin = 4.dp)
            end.linkTo(parent.end, margin = 15.dp)
            start.linkTo(parent.start, margin = 15.dp)
            bottom.linkTo(parent.bottom, margin = 15.dp)
        }
    }
}
