/*
 * Zero-argument callback that sets the shared expandedLevels state to false, so its readers
 * recompose.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

import kotlin.Unit
import kotlin.jvm.internal.Lambda

internal class CollapseLevels(private val expandedLevels: MutableState<Boolean>) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        expandedLevels.value = false
    }
}
