/*
 * Constraint block that centers an element vertically on the searchIcon reference and puts its
 * start 5dp past the icon's end edge, so it sits just beside the icon.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SearchIconConstraints(
    private val searchIcon: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        with(it) {
            top.linkTo(searchIcon.top)
            bottom.linkTo(searchIcon.bottom)
            start.linkTo(searchIcon.end, 5.dp)
        }
    }
}
