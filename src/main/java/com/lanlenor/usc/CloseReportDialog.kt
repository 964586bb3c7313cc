/*
 * Hides the report dialog by setting the shared showReportDialog state to false.
 */
package com.lanlenor.usc

internal object CloseReportDialog : () -> Unit {
  override fun invoke() {
    showReportDialog.value = false
  }
}
