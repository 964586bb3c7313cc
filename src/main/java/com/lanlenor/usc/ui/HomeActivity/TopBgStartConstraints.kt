/*
 * Pins an element to the start edge of the referenced top background and centers it vertically
 * between its top and bottom, with no margins.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TopBgStartConstraints(private val topBg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(topBg.start)
            top.linkTo(topBg.top)
            bottom.linkTo(topBg.bottom)
        }
    }
}
