/*
 * Pins an element to the parent's top-start corner, 12dp from the top and 8dp from the start edge.
 */
package com.lanlenor.usc

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object TopStartToParent : (ConstrainScope) -> Unit {
    override fun invoke(tvDagger: ConstrainScope) {
        tvDagger.top.linkTo(
            tvDagger.parent.top,
            margin = 12.dp
        )
        tvDagger.start.linkTo(
            tvDagger.parent.start, margin = 8.dp
        )
    }
}
