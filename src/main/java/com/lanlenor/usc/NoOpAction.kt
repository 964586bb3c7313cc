package com.lanlenor.usc

/**
 * A single shared instance for places that require a () -> Unit handler.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing
    }
}
