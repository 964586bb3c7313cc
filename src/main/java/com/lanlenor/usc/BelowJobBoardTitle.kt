/*
 * Places an element 2dp under the stored title reference, with its start flush to the parent's
 * start, for use as a constraint block.
 */
package com.lanlenor.usc

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BelowJobBoardTitle(val jobBoardTitle: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(jobBoardDescription: ConstrainScope) {
        jobBoardDescription.top.linkTo(jobBoardTitle.bottom, margin = 2.dp)
        jobBoardDescription.start.linkTo(jobBoardDescription.parent.start)
    }
}
