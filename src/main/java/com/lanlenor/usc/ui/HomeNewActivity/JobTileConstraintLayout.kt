/*
 * Hosts JobPostConstraintContent in a full-width ConstraintLayout, forwarding the title state and
 * activity.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
internal fun JobTileConstraintLayout(
    jobTileField: MutableState<String>, activity: HomeJobPostActivity
) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        // The call's result is invoked immediately, with the layout scope and an empty lambda
        // passed in.
        JobPostConstraintContent(this, {}, jobTileField, activity)()
    }
}
