/*
 * Constraint block that sets a composable 15 dp in from both the top and start edges of the top
 * bar background, so it sits inside that background's top-start corner.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ScheduleLayoutTopBarAnchors(
    private val topBarBg: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(topBarBg.top, margin = 15.dp)
            start.linkTo(topBarBg.start, margin = 15.dp)
        }
    }
}
