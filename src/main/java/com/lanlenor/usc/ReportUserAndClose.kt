/*
 * Closes the report dialog, then reports the given user through reportUser with the supplied board
 * API.
 */
package com.lanlenor.usc

import android.content.Context
import com.lanlenor.usc.ui.BoardActivity.InterfaceBoardApi

internal class ReportUserAndClose(
    private val context: Context,
    private val userId: String,
    private val interfaceApi: InterfaceBoardApi,
) : () -> Unit {
  override fun invoke() {
    // The dialog is hidden before the report call is made.
    showReportDialog.value = false
    reportUser(context, userId, interfaceApi)
  }
}
