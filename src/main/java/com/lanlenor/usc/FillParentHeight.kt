/*
 * Anchors an element's top and bottom to the parent with 2dp margins and its start 8dp in, for use
 * as a constraint block.
 */
package com.lanlenor.usc

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object FillParentHeight : (ConstrainScope) -> Unit {
    override fun invoke(vertical: ConstrainScope) {
        vertical.top.linkTo(vertical.parent.top, margin = 2.dp)
        vertical.start.linkTo(vertical.parent.start, margin = 8.dp)
        vertical.bottom.linkTo(vertical.parent.bottom, margin = 2.dp)
    }
}
