/*
 * Wraps the activity as a composable content lambda taking PaddingValues; invoking it renders
 * activity.Signup() and ignores the padding.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

internal class SignUpActivityOnCreateContent(
  private val activity: SignUpActivity,
) : (@Composable() (PaddingValues) -> Unit) {
  @Composable
  public override operator fun invoke(paddingValues: PaddingValues) {
    activity.Signup()
  }
}
