/*
 * A single shared constraint object that pins a reference to the parent's start, end and bottom
 * and makes it match the parent in width and height.
 */
package com.lanlenor.usc.ui.ChatActivity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object FillParentConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            height = Dimension.matchParent
            width = Dimension.matchParent
        }
    }
}
