/*
 * Toggles the dialog flag, and readers of this MutableState recompose after each call.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.runtime.MutableState

fun JobStateToggle3(showJobStateDialog: MutableState<Boolean>) {
    showJobStateDialog.value = !showJobStateDialog.value
}
