/*
 * Constraint block that pins an element to the bottom-end corner of the given message reference.
 */
package com.lanlenor.usc

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainEndToMessage(
    private val message: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(it: ConstrainScope) {
    with(receiver = it) {
      // The negative 5dp margin lets the element overhang the message's end edge by 5dp instead of
      // sitting inside it.
      this.end.linkTo(anchor = message.end, margin = -5.dp)
      this.bottom.linkTo(anchor = message.bottom)
    }
  }
}
