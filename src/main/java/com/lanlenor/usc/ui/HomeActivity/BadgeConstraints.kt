/*
 * Pins an element to the end of the referenced top background and centers it vertically between
 * that background's top and bottom edges.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BadgeConstraints(private val topBg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // The 6.dp margin keeps the element inset from topBg's end edge instead of flush
            // against it.
            end.linkTo(topBg.end, 6.dp)
            bottom.linkTo(topBg.bottom)
            top.linkTo(topBg.top)
        }
    }
}
