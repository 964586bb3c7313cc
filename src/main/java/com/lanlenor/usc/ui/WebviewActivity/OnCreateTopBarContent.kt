/*
 * Wraps the activity's top bar as a composable slot that either skips recomposition or composes
 * activity.WebviewTopBar().
 */
package com.lanlenor.usc.ui.WebviewActivity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class OnCreateTopBarContent(
    private val activity: WebScreenActivity
) : Lambda<kotlin.Unit>(2), Function2<androidx.compose.runtime.Composer, Int, kotlin.Unit> {
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        // Skips only when the low flag bits selected by 0xb equal 2 and the composer allows
        // skipping.
        if ((changed and 0xb xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val content: @Composable () -> kotlin.Unit = {
                activity.WebviewTopBar()
            }
            // Composes the top bar with the caller's composer and change flags
            @Suppress("UNCHECKED_CAST")
            val body = content as (Composer, Int) -> kotlin.Unit
            // Unlike the main content wrapper, the incoming change flags are forwarded unchanged.
            body(composer, changed)
        }
    }

}
