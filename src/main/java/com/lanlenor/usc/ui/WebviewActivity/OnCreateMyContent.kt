/*
 * Wraps the activity's main screen as a content slot that receives padding, a composer and change
 * flags, and either skips recomposition or composes activity.MyContent().
 */
package com.lanlenor.usc.ui.WebviewActivity

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal class OnCreateMyContent(private val activity: WebScreenActivity) : Lambda<kotlin.Unit>(3),
    Function3<PaddingValues, androidx.compose.runtime.Composer, Int, kotlin.Unit> {
    override fun invoke(
        paddingValues: PaddingValues,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        // Skips only when the masked change bits equal 0x10 and the composer reports that skipping
        // is allowed.
        if ((changed and 0x51 xor 0x10) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val content: @Composable () -> kotlin.Unit = {
                activity.MyContent()
            }
            // Composes the screen content with the caller's composer
            @Suppress("UNCHECKED_CAST")
            val body = content as (Composer, Int) -> kotlin.Unit
            // Passes 0 rather than the incoming flags, so MyContent gets no change information
            // from this caller.
            body(composer, 0)
        }
    }

}
