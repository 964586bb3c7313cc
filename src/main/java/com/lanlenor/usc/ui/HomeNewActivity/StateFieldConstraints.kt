/*
 * Pins a layout element to its parent's top, start and bottom, leaving its end unconstrained.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.constraintlayout.compose.ConstrainScope

internal object StateFieldConstraints : (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope) = with(scope) {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    bottom.linkTo(parent.bottom)
  }
}
