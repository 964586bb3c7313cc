/*
 * When invoked, shows a toast of the comming_soon string through Utility.showToast using the
 * stored context.
 */
package com.lanlenor.usc

import android.content.Context
import com.lanlenor.retrofitlibs.Utils.Utility

internal class ShowCommingSoonToastFirst(private val context: Context) : () -> Unit {
    override fun invoke() {
        Utility.showToast(context, context.getString(R.string.comming_soon))
    }
}
