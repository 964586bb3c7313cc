/*
 * Lets a Compose DisposableEffect undo a lifecycle registration: disposing removes the given
 * observer from the given lifecycle.
 */
package com.lanlenor.usc.ui.MapActivity

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val lifecycleObserver: LifecycleEventObserver
) : DisposableEffectResult {

    override fun dispose() {
        lifecycle.removeObserver(lifecycleObserver)
    }
}
