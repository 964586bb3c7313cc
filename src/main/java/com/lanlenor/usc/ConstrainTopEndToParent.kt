/*
 * Pins an element to the top-end corner of its parent layout, with no margins.
 */
package com.lanlenor.usc

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainTopEndToParent : (ConstrainScope) -> Unit {
  override fun invoke(it: ConstrainScope) {
    it.top.linkTo(anchor = it.parent.top)
    it.end.linkTo(anchor = it.parent.end)
  }
}
