/*
 * Click handler that opens the reset-password screen; if the activity is null, the intent is still
 * built but nothing is started.
 */
package com.lanlenor.usc.ui.loginsignup

import android.app.Activity
import android.content.Intent

class OpenResetPasswordAction(private val context: Activity?) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, ResetPasswordActivity::class.java)
        context?.startActivity(intent)
    }
}
