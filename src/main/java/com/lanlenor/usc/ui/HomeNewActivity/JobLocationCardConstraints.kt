/*
 * Supplies a ConstraintLayout constrainAs block that places an element 10dp below the bottom of
 * the referenced anchor.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class JobLocationCardConstraints(
    private val jobLocationCard: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(jobLocationCard.bottom, margin = 10.dp)
            // Linking both start and end to the parent centers the element horizontally whenever
            // it is narrower than the parent.
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
