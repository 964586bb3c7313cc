/*
 * Robolectric tests of profile editing. Each test opens the own profile, reaches
 * ProfileEditActivity through the top bar's end icon and its Edit Profile entry, changes or keeps
 * fields, and saves. The edit activity finishing marks the save as done. The user is then read
 * back from get/userdetail with the stored token and compared field by field.
 */
package com.lanlenor.usc.profilechat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.ProfileActivity.ProfileEditActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Editing the own profile's fields and tags. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun signedIn() {
        TestSupport.signIn()
    }

    @After
    fun close() = closeScreens()

    @Test
    fun editSavesFieldsAndTags() {
        val profile = rule.openMyProfile()
        rule.clickTopBarEnd()
        rule.onNodeWithText("Edit Profile").performClick()
        val edit = rule.startNext<ProfileEditActivity>(profile)
        // The tag chips appear only once the edit screen has loaded its data, so the test waits
        // for one before scrolling to it.
        rule.until { rule.onAllNodesWithText("College").fetchSemanticsNodes().isNotEmpty() }
        // The two tag clicks change the selection; the saved result is checked below as tag ids 2
        // and 3, in that order.
        rule.onNodeWithText("College").performScrollTo().performClick()
        rule.onNodeWithText("Youth").performScrollTo().performClick()
        val firstName = rule.onNode(hasText("First Name") and hasSetTextAction())
        // The field is cleared first, because performTextInput inserts into the existing text
        // rather than replacing it.
        firstName.performScrollTo().performTextClearance()
        firstName.performTextInput("Dana")
        rule.onNodeWithText("SAVE").performClick()
        rule.until { edit.isFinishing }
        val user = apiGet("get/userdetail").getAsJsonArray("data")[0].asJsonObject
        assertEquals("Dana", user["fname"].asString)
        assertEquals(listOf(2, 3), user.getAsJsonArray("tags").map { it.asJsonObject["id"].asInt })
        // The stored full_name joins the new first name with the unchanged last name, so saving
        // also updates the locally kept name.
        assertEquals("Dana User", MySharedPrefs(edit).getString(edit, "full_name", ""))
    }

    @Test
    fun editKeepsCityStateAndCountry() {
        val profile = rule.openMyProfile()
        rule.clickTopBarEnd()
        rule.onNodeWithText("Edit Profile").performClick()
        val edit = rule.startNext<ProfileEditActivity>(profile)
        rule.until { rule.onAllNodesWithText("College").fetchSemanticsNodes().isNotEmpty() }
        // The location fields start filled from the profile. Saving them untouched must send city,
        // state and country back unchanged.
        rule.onNode(hasText("Springfield") and hasSetTextAction()).assertExists()
        rule.onNodeWithText("SAVE").performClick()
        rule.until { edit.isFinishing }
        val user = apiGet("get/userdetail").getAsJsonArray("data")[0].asJsonObject
        assertEquals(listOf("Springfield", "Illinois", "United States"), listOf("city", "state", "country").map { user[it].asString })
    }
}
