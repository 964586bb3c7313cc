/*
 * Supplies a constrainAs block that pins an element to the parent's start, 4dp below the
 * referenced anchor and 15dp above the parent's bottom.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class JobMinTextConstraints(
    private val jobMinText: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(jobMinText.bottom, margin = 4.dp)
            start.linkTo(parent.start)
            // Because top and bottom are both linked, the element is placed within the span
            // between the anchor and the parent's bottom.
            bottom.linkTo(parent.bottom, margin = 15.dp)
        }
    }
}
