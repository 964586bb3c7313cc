/*
 * Places a composable directly beneath the given reference with no gap, and centres it
 * horizontally by linking its start and end to the parent's edges.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowAddJobButtonConstraints(private var addJobButtonCard: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(addJobButtonCard.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
