/*
 * Constraint block that places an element 4 dp below the referenced text, with 20 dp margins to
 * both parent sides.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class JobSDescTextConstraints(private val jobSDescText: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            top.linkTo(jobSDescText.bottom, margin = 4.dp)
            // With start and end both linked, a narrower element sits centred between the two
            // margins.
            start.linkTo(parent.start, margin = 20.dp)
            end.linkTo(parent.end, margin = 20.dp)
        }
    }
}
