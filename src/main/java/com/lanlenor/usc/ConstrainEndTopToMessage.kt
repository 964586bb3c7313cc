/*
 * Constraint block that pins an element to the top-end corner of the given message reference.
 */
package com.lanlenor.usc

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainEndTopToMessage(
    private val message: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(it: ConstrainScope) {
    with(receiver = it) {
      // The negative 15dp margin lets the element overhang the message's end edge by 15dp rather
      // than sit inside it.
      this.end.linkTo(anchor = message.end, margin = -15.dp)
      this.top.linkTo(anchor = message.top)
    }
  }
}
