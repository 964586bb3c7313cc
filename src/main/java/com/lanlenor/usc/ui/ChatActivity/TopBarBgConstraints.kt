/*
 * Constrains a reference to sit 60 dp below the bottom of topBarBg and 57 dp above the parent's
 * bottom, spanning the parent from start to end, with width and height set to matchParent.
 */
package com.lanlenor.usc.ui.ChatActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TopBarBgConstraints(private val topBarBg: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(topBarBg.bottom, margin = 60.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom, margin = 57.dp)
            height = Dimension.matchParent
            width = Dimension.matchParent
        }
    }
}
