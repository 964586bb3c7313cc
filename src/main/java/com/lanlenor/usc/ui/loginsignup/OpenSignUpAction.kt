/*
 * Click handler that starts the sign-up screen from the given activity and does nothing when the
 * activity is null.
 */
package com.lanlenor.usc.ui.loginsignup

import android.app.Activity
import android.content.Intent

class OpenSignUpAction(private val context: Activity?) : () -> Unit {
    override fun invoke() {
        context?.startActivity(Intent(context, SignUpActivity::class.java))
    }
}
