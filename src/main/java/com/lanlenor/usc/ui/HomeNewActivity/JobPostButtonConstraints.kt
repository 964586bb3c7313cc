/*
 * Pins a composable 10dp from the parent's start and has no end link; linking both its top and
 * bottom to the parent centres it vertically.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object JobPostButtonConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(parent.top)
            start.linkTo(parent.start, margin = 10.dp)
            bottom.linkTo(parent.bottom)
        }
    }
}
