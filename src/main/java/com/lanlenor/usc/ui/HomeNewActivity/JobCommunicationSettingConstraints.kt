/*
 * Constraint block that places an element 4 dp below the referenced text and 15 dp in from the
 * parent's start edge.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class JobCommunicationSettingConstraints(private val jobCommunicationSettingText: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override operator fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            // Only top and start are linked, so the end and bottom edges stay unconstrained.
            top.linkTo(jobCommunicationSettingText.bottom, margin = 4.dp)
            start.linkTo(parent.start, margin = 15.dp)
        }
    }
}
