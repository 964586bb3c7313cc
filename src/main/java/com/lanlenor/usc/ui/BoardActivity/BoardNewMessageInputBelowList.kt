/*
 * Constraint block that anchors a reference's bottom 60 dp from the bottom of the given list
 * reference and makes it match the parent's width and height.
 */
package com.lanlenor.usc.ui.BoardActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class BoardNewMessageInputBelowList(
    private val lazyColumnChats: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(refs: ConstrainScope) {
        // Only the bottom is linked here, so no start, end or top constraint applies.
        refs.bottom.linkTo(lazyColumnChats.bottom, margin = 60.dp)
        refs.height = Dimension.matchParent
        refs.width = Dimension.matchParent
    }
}
