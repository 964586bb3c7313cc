/*
 * Reusable singleton constraint block that links start, end and top to the parent and sets both
 * width and height to match the parent.
 */
package com.lanlenor.usc.ui.BoardActivity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object FillParentConstraints : (ConstrainScope) -> Unit {

    override fun invoke(allParentConstraints: ConstrainScope) {
        allParentConstraints.apply {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            height = Dimension.matchParent
            width = Dimension.matchParent
        }
    }
}
