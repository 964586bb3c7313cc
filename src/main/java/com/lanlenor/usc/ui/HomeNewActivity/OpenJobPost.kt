/*
 * Starts HomeJobPostActivity from the given context, leaving the current screen on the back stack.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Context
import android.content.Intent

internal class OpenJobPost(private val context: Context) : Function0<Unit> {
    override fun invoke() {
        val intent = Intent(context, HomeJobPostActivity::class.java)
        context.startActivity(intent)
    }
}
