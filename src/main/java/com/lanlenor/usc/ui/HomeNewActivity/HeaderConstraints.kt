package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins the header to the top-left corner, 6dp down and 15dp in.
 */
internal object HeaderConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(parent.top, margin = 6.dp)
            start.linkTo(parent.start, margin = 15.dp)
        }
    }
}
