/*
 * Exit-dialog dismiss action that only sets openDialog to false.
 */
package com.lanlenor.usc.ui.HomeActivity

internal class ExitAlertDismiss(private val activity:HomeScreenActivity): () -> Unit {
    override fun invoke() {
        activity.openDialog.value = false
    }
}
