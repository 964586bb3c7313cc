/*
 * Constraint block for the chat input: it puts the input's bottom 60dp above the bottom of the
 * chat list, and both dimensions match the parent.
 */
package com.lanlenor.usc.ui.BoardActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ChatInputConstraints(private val lazyColumnChats: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(chatInputConstraint: ConstrainScope) {
        chatInputConstraint.apply {
            // The margin applies to this edge, so the input's bottom sits 60dp above the list's
            // bottom rather than level with it.
            bottom.linkTo(
                anchor = lazyColumnChats.bottom,
                margin = 60.dp,
            )
            width = Dimension.matchParent
            height = Dimension.matchParent

        }
    }
}
