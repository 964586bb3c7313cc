/*
 * Places an item 3 dp below the bottom edge of the given reference, and links its start and end to
 * the parent's start and end with no margin.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import kotlin.Unit
import kotlin.jvm.internal.Lambda

class JobTypeRadioConstraints constructor(
    private val radioText: ConstrainedLayoutReference
) :
    Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {

    override fun invoke(p1: ConstrainScope) {
        // There is no bottom link, so the item's height is not tied to the parent.
        p1.top.linkTo(radioText.bottom, margin = 3.dp)
        p1.start.linkTo(p1.parent.start, margin = 0.dp, goneMargin = 0.dp)
        p1.end.linkTo(p1.parent.end, margin = 0.dp, goneMargin = 0.dp)
    }

}
