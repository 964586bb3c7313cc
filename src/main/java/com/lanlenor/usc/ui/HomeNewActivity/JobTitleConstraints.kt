/*
 * Places a composable 4dp below the given reference, 20dp in from each parent edge; linking both
 * sides centres it horizontally between those margins.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class JobTitleConstraints(private var jobTitleText: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(jobTitleText.bottom, margin = 4.dp)
            start.linkTo(parent.start, margin = 20.dp)
            end.linkTo(parent.end, margin = 20.dp)
        }
    }
}
