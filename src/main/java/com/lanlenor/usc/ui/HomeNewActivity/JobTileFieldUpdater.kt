package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.runtime.MutableState

/**
 * Updates the job title field state when its text changes.
 */
internal class JobTileFieldUpdater(private var jobTileField: MutableState<String>) :
    (String) -> Unit {
    /**
     * Replaces the whole value on every change, so anything reading this state recomposes.
     */
    override fun invoke(it: String) {
        jobTileField.value = it
    }
}
