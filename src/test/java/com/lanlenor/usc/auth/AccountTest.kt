package com.lanlenor.usc.auth

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import android.app.Activity
import androidx.test.core.app.ActivityScenario
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.loginsignup.CreateNewPasswordActivity
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.loginsignup.ResetPasswordActivity
import com.lanlenor.usc.ui.loginsignup.SignUpActivity
import com.lanlenor.usc.ui.loginsignup.VerifyOtpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Sign-up and the password reset chain: send code, verify it, new password. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * An empty rule launches no activity; the tests start their screens with open and only use the
     * rule to find and act on nodes.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Set by every open, so after a second screen is launched, next and the preference reads use
     * the second one.
     */
    private lateinit var activity: Activity
    /**
     * Keeps every launched scenario so close shuts all of them, including the first screen in the
     * verify test, which stays open while a second is launched.
     */
    private val scenarios = ArrayList<ActivityScenario<*>>()

    private fun <A : Activity> open(cls: Class<A>) {
        // onActivity runs the block with the launched activity before launch returns to the test,
        // so activity is set when open finishes.
        scenarios.add(ActivityScenario.launch(cls).onActivity { activity = it })
    }

    @After
    fun close() = scenarios.forEach { it.close() }

    /**
     * Polls because screens that wait for a server answer start the next activity on the main
     * looper later. nextStartedActivity takes an intent off the queue, so each started screen is
     * read once. If nothing starts within waitUntil's default 10 seconds, the test fails.
     */
    private fun next(): String? {
        var next: String? = null
        TestSupport.waitUntil { next = shadowOf(activity).nextStartedActivity?.component?.className; next != null }
        return next
    }

    private fun type(placeholder: String, text: String) = rule.onNodeWithText(placeholder).performTextInput(text)

    /**
     * Requiring a click action picks the button and skips any other node showing the same words.
     */
    private fun press(label: String) = rule.onNode(hasText(label) and hasClickAction()).performClick()

    /**
     * Last name and email are fixed, so each test can register this email at most once; the server
     * is reset to its seed data before every test.
     */
    private fun fillSignUp(username: String, first: String, password: String, confirm: String) {
        type("Username", username)
        type("First Name", first)
        type("Last Name", "Lee")
        type("Email", "sam@organization.example")
        type("Password", password)
        type("Confirm Password", confirm)
        press("Sign Up")
    }

    @Test
    fun signUpRegistersThenOpensLogin() {
        open(SignUpActivity::class.java)
        // Valid input: a 7-character username of letters and digits, a first name, and a
        // 6-character password with a matching confirmation.
        fillSignUp("samlee7", "Sam", "pass12", "pass12")
        assertEquals(LoginActivity::class.java.name, next())
        // A successful sign-in with the new email and password shows the server really created the
        // account.
        assertEquals(true, TestSupport.signIn("sam@organization.example", "pass12").success)
    }

    @Test
    fun signUpChecksEachFieldBeforeSending() {
        open(SignUpActivity::class.java)
        // Each value breaks one rule: "ab_" is 3 characters (under 6) and has an underscore, the
        // first name is empty, "12" is under 4 characters, and "13" does not match "12"; each must
        // show its own message.
        fillSignUp("ab_", "", "12", "13")
        rule.onNodeWithText("Username must be at least 6 characters").assertExists()
        rule.onNodeWithText("Username may contain only letters and numbers").assertExists()
        rule.onNodeWithText("First name is required").assertExists()
        rule.onNodeWithText("Password must be at least 4 characters").assertExists()
        rule.onNodeWithText("Confirm password does not match").assertExists()
        rule.waitForIdle()
        assertNull(shadowOf(activity).nextStartedActivity)
        // Sign-in failing for this email shows that nothing was registered on the server.
        assertEquals(false, TestSupport.signIn("sam@organization.example", "12").success)
    }

    @Test
    fun resetSendsCodeForKnownEmailOnly() {
        open(ResetPasswordActivity::class.java)
        // With the email empty the screen only shows a toast and starts nothing.
        press("Send Code")
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast())
        type("Email", TestSupport.DEMO_EMAIL)
        press("Send Code")
        assertEquals(VerifyOtpActivity::class.java.name, next())
        assert(TestSupport.server.lastResetCode(TestSupport.DEMO_EMAIL) != null)
    }

    @Test
    fun verifyCodeOpensNewPasswordAndWrongCodeIsRefused() {
        // Asks for a code directly through the API and reads it from the server, skipping the
        // reset screen.
        TestSupport.post("auth/forgotpassword", "email" to TestSupport.DEMO_EMAIL)
        val code = TestSupport.server.lastResetCode(TestSupport.DEMO_EMAIL)!!
        open(VerifyOtpActivity::class.java)
        // The six text fields are the code boxes, one digit each, filled here with "000000".
        val boxes = rule.onAllNodes(hasSetTextAction())
        "000000".forEachIndexed { i, c -> boxes[i].performTextInput(c.toString()) }
        // A digit typed into a filled box replaces it, and the other boxes keep theirs.
        boxes[0].performTextInput("1")
        boxes[0].assert(hasText("1", substring = false))
        boxes[5].assert(hasText("0", substring = false))
        // The first SEND button belongs to this first screen; the wrong code must produce the
        // server's "Otp not match" toast and no next screen.
        rule.onAllNodesWithText("SEND")[0].performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "Otp not match" }
        assertNull(shadowOf(activity).nextStartedActivity)

        // The first verify screen is still open, so its six boxes and its SEND button stay in the
        // tree; the new screen's boxes are indexes 6 to 11 and its SEND button is index 1.
        open(VerifyOtpActivity::class.java)
        val fresh = rule.onAllNodes(hasSetTextAction())
        // Types the real code's digits into boxes 6 to 11, one character each.
        code.forEachIndexed { i, c -> fresh[i + 6].performTextInput(c.toString()) }
        rule.onAllNodesWithText("SEND")[1].performClick()
        assertEquals(CreateNewPasswordActivity::class.java.name, next())
        // The verify screen saves the accepted code in preferences, where the new-password screen
        // reads it.
        assertEquals(code, MySharedPrefs(activity).getString(activity, "preference_otp", ""))
    }

    @Test
    fun newPasswordMustMatchThenReplacesTheOldOne() {
        TestSupport.post("auth/forgotpassword", "email" to TestSupport.DEMO_EMAIL)
        val code = TestSupport.server.lastResetCode(TestSupport.DEMO_EMAIL)!!
        // Stores the code where the verify screen would, so the new-password screen can be opened
        // on its own.
        MySharedPrefs(TestSupport.context).setString(TestSupport.context, "preference_otp", code)
        open(CreateNewPasswordActivity::class.java)
        type("Password", "newpass1")
        type("Confirm Password", "newpass2")
        press("Reset Password")
        rule.onNodeWithText("Passwords do not match").assertExists()
        // The second text field is Confirm Password; it is cleared and retyped so both fields hold
        // "newpass1".
        rule.onAllNodes(hasSetTextAction())[1].performTextClearance()
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("newpass1")
        press("Reset Password")
        assertEquals(LoginActivity::class.java.name, next())
        // The old password no longer works and the new one does, which shows the server replaced
        // it.
        assertEquals(false, TestSupport.signIn(TestSupport.DEMO_EMAIL, TestSupport.DEMO_PASSWORD).success)
        assertEquals(true, TestSupport.signIn(TestSupport.DEMO_EMAIL, "newpass1").success)
    }
}
