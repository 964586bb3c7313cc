/*
 * Constrains an item to its parent with a 3 dp top margin and zero margins at the start and
 * bottom, the same links JobTypeItemConstraints sets.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

import kotlin.Unit
import kotlin.jvm.internal.Lambda

object JobTypeTopRowConstraints :
    Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {

        override fun invoke(p1: ConstrainScope) {
            p1.top.linkTo(p1.parent.top, margin = 3.dp)
            p1.start.linkTo(p1.parent.start, margin = 0.dp, goneMargin = 0.dp)
            p1.bottom.linkTo(p1.parent.bottom, margin = 0.dp, goneMargin = 0.dp)
        }

    }
