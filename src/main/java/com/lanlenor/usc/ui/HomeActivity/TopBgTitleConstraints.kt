/*
 * Stretches an element between the start and end of the referenced top background, inset 17 dp
 * from the end, and centers it vertically.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TopBgTitleConstraints(private val topBg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(topBg.start)
            // Because both horizontal edges are linked, the element is centered within that span
            // unless its width is set otherwise.
            end.linkTo(topBg.end, 17.dp)
            top.linkTo(topBg.top)
            bottom.linkTo(topBg.bottom)
        }
    }
}
