/*
 * Constraint block that pins a reference to its parent's start, end and top edges and sizes it to
 * match the parent.
 */
package com.lanlenor.usc.ui.BoardActivity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private object BoardNewMessageContentFillParent : (ConstrainScope) -> Unit {
    override fun invoke(refs: ConstrainScope) {
        refs.start.linkTo(refs.parent.start)
        refs.end.linkTo(refs.parent.end)
        refs.top.linkTo(refs.parent.top)
        // No bottom link is set; the height comes from matchParent alone.
        refs.height = Dimension.matchParent
        refs.width = Dimension.matchParent
    }
}
