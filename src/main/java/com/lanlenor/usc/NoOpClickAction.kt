/*
 * A click callback that does nothing, usable wherever a () -> Unit is required but no action is
 * wanted.
 */
package com.lanlenor.usc

internal object NoOpClickAction : () -> Unit {
  override fun invoke() {}
}
