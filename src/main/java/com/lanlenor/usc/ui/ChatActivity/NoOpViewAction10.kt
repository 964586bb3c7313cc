/*
 * View callback that takes a view and does nothing with it.
 */
package com.lanlenor.usc.ui.ChatActivity

import android.view.View

internal object NoOpViewAction10: Function1<View, Unit> {
    override fun invoke(v: View) {}
}
