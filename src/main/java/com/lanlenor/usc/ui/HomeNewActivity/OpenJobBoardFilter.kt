/*
 * Opens JobBoardFilterActivity and finishes the current job board activity, so going back from the
 * filter screen does not return here.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Context
import android.content.Intent

internal class OpenJobBoardFilter(
    private val context: Context,
    private val activity: HomeNewJobBoardActivity
) : Function0<Unit> {
    override fun invoke() {
        val intent = Intent(context, JobBoardFilterActivity::class.java)
        context.startActivity(intent)
        activity.finish()
    }
}
