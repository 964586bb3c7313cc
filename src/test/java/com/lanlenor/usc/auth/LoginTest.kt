package com.lanlenor.usc.auth

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.loginsignup.ResetPasswordActivity
import com.lanlenor.usc.ui.loginsignup.SignUpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val rule = createAndroidComposeRule<LoginActivity>()

    private fun logIn(email: String, password: String) {
        rule.onNodeWithText("Username or email").performTextInput(email)
        rule.onNodeWithText("Your Password").performTextInput(password)
        rule.onNodeWithText("Log In").performClick()
    }

    @Test
    fun loginStoresSessionAndOpensHome() {
        // onNode fails unless exactly one node is toggleable; switching it on here is what makes
        // the remember_email check at the end pass.
        rule.onNode(isToggleable()).performClick()
        logIn(TestSupport.DEMO_EMAIL, TestSupport.DEMO_PASSWORD)
        var next: String? = null
        // The answer comes back on the main looper, so the test polls until a screen has been
        // started.
        TestSupport.waitUntil { next = shadowOf(rule.activity).nextStartedActivity?.component?.className; next != null }
        assertEquals(HomeScreenActivity::class.java.name, next)
        val prefs = MySharedPrefs(rule.activity)
        assert(prefs.getString(rule.activity, "token", "")!!.isNotEmpty())
        assertEquals("1", prefs.getString(rule.activity, "user_id", ""))
        assertEquals(TestSupport.DEMO_EMAIL, prefs.getString(rule.activity, "remember_email", ""))
    }

    @Test
    fun wrongPasswordShowsServerMessageAndStays() {
        logIn(TestSupport.DEMO_EMAIL, "wrong")
        // Waits for any toast, without checking its text, since the message comes from the server.
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertNull(shadowOf(rule.activity).nextStartedActivity)
        assertEquals("", MySharedPrefs(rule.activity).getString(rule.activity, "token", ""))
    }

    @Test
    fun emptyFieldsAreRefusedWithoutRequest() {
        // With both fields empty the screen shows its message and starts nothing.
        rule.onNodeWithText("Log In").performClick()
        rule.onNodeWithText("Email is required").assertExists()
        assertNull(shadowOf(rule.activity).nextStartedActivity)
    }

    @Test
    fun linksOpenSignUpAndReset() {
        rule.onNodeWithText("Register now").performClick()
        // These links start their screens at once, so no waiting is needed before reading the
        // intent.
        assertEquals(SignUpActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component!!.className)
        rule.onNodeWithText("Forgot password?").performClick()
        assertEquals(ResetPasswordActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component!!.className)
    }
}
