/*
 * Constraint block that pins a composable to the parent's top edge and centers it horizontally
 * between the parent's start and end.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.constraintlayout.compose.ConstrainScope

internal object ScheduleLayoutConstrainTop : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
