/*
 * Opens the track dropdown by writing true into the shared expanded flag on invocation.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class ExpandTrackMenu(
    private val expandedTrack: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        expandedTrack.value = true
    }
}
