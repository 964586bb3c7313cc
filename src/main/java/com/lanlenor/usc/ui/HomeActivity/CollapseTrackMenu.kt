/*
 * Closes the track dropdown by setting its shared expanded flag to false when invoked.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class CollapseTrackMenu(
    private val expandedTrack: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        expandedTrack.value = false
    }
}
