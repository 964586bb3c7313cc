/*
 * Constraint block that anchors a composable to the parent's top-end corner, 10 dp below the top
 * and 5 dp in from the end.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ScheduleLayoutEndAnchors : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top, margin = 10.dp)
            end.linkTo(parent.end, margin = 5.dp)
        }
    }
}
