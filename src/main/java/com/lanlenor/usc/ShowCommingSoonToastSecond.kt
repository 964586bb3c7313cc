/*
 * Same as ShowCommingSoonToastFirst: invoking passes the comming_soon string from context to
 * Utility.showToast.
 */
package com.lanlenor.usc

import android.content.Context
import com.lanlenor.retrofitlibs.Utils.Utility

internal class ShowCommingSoonToastSecond(private val context: Context) : () -> Unit {
    override fun invoke() {
        Utility.showToast(context, context.getString(R.string.comming_soon))
    }
}
