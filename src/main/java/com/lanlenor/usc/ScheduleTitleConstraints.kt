/*
 * Constraint block that pins an element directly below the given title and to the parent's start
 * edge, usable wherever a ConstrainScope lambda is expected.
 */
package com.lanlenor.usc

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ScheduleTitleConstraints(private val schTitle: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(cs: ConstrainScope) {
        cs.apply {
            top.linkTo(schTitle.bottom)
            start.linkTo(parent.start)
        }
    }
}
