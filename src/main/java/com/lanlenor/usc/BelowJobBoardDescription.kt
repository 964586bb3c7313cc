/*
 * Places an element 4dp under the stored reference and 8dp from the parent's start, and can be
 * passed wherever a constraint block is expected.
 */
package com.lanlenor.usc

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BelowJobBoardDescription(val jobBoardDescription: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(jobBoardDescription: ConstrainScope) {
        // The parameter has the same name as the property, so this. is needed to reach the stored
        // anchor reference.
        jobBoardDescription.top.linkTo(this.jobBoardDescription.bottom, margin = 4.dp)
        jobBoardDescription.start.linkTo(jobBoardDescription.parent.start, margin = 8.dp)
    }
}
