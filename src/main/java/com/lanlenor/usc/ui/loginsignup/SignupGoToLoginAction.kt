package com.lanlenor.usc.ui.loginsignup

import android.app.Activity
import android.content.Intent

/**
 * Opens LoginActivity as a fresh task, then finishes the current activity.
 */
class SignupGoToLoginAction(private val mContext: Activity?) : () -> Unit {

    override fun invoke() {
        val intent = Intent(mContext, LoginActivity::class.java)
        // Start login as a fresh task so the back stack is cleared
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        mContext?.startActivity(intent)
        mContext?.finish()
    }
}
