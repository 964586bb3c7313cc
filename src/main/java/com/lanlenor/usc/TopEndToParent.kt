/*
 * Pins an element to the parent's top-end corner, 6dp from the top and 10dp from the end edge.
 */
package com.lanlenor.usc

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object TopEndToParent : (ConstrainScope) -> Unit {
    override fun invoke(arrowForward: ConstrainScope) {
        arrowForward.top.linkTo(
            arrowForward.parent.top,
            margin = 6.dp
        )
        arrowForward.end.linkTo(
            arrowForward.parent.end, margin = 10.dp
        )
    }
}
