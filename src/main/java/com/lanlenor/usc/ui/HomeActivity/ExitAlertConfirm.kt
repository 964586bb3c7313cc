/*
 * Exit-dialog confirm action: it clears openDialog, finishes the activity and its task affinity,
 * then backgrounds the task.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.core.app.ActivityCompat

internal class ExitAlertConfirm(private val activity:HomeScreenActivity): () -> Unit {
    override fun invoke() {
        activity.openDialog.value = false
        activity.finish()
        ActivityCompat.finishAffinity(activity)
        activity.moveTaskToBack(true)
    }
}
