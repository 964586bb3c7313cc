/*
 * Places a composable 4dp below the given reference and 15dp from the parent's start; with no end
 * link it stays start-aligned rather than centred.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class JobTitleTextFieldConstraints(private var jobTitleTextField: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(jobTitleTextField.bottom, margin = 4.dp)
            start.linkTo(parent.start, margin = 15.dp)
        }
    }
}
