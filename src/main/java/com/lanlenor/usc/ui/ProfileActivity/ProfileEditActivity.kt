/*
 * Shows an editable profile form filled from the UserProfile passed in the intent, loads the
 * server's tag list, and sends the edited fields, the selected tags and an optional cropped photo
 * back in one multipart request. The form text lives in one MutableState per key of fields. Those
 * same keys drive the drawn text fields, the seeding in onCreate and the request parts built in
 * profileCall. Both network calls go through profileCall with a request code, 41 for the tags and
 * 42 for the update, and successTask branches on that same code when the answer arrives. A
 * successful update saves the new name and photo to preferences and closes the screen.
 */
package com.lanlenor.usc.ui.ProfileActivity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageView
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.profile.UpdateUserProfile
import com.lanlenor.usc.module.model.bean.profile.UserProfile
import com.lanlenor.usc.module.model.bean.profile.UserTag
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.theme.colorPrimary
import com.google.gson.Gson
import com.skydoves.landscapist.glide.GlideImage
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Edits the signed-in user's profile, passed by ProfileActivity as "userData": the text fields,
 * the tags of get/usertag and a cropped photo, sent together to edit/profile.
 */
class ProfileEditActivity : ComponentActivity(), RetrofitTaskListener {
    /**
     * Replaced in onCreate by the intent extra, so this default is only seen before that. Its tags
     * decide which chips start selected, and its profile_pic is shown until a new photo is
     * cropped.
     */
    private var user = UserProfile.DataClass()
    /** The edit/profile fields by name, with their labels in the order shown. */
    private val fields = linkedMapOf<String, @Composable () -> Unit>(
        "fname" to ComposableSingletonsProfileEditActivityKt.lambda_1,
        "lname" to ComposableSingletonsProfileEditActivityKt.lambda_2,
        "contact_no" to ComposableSingletonsProfileEditActivityKt.lambda_3,
        "title" to ComposableSingletonsProfileEditActivityKt.lambda_4,
        "age" to ComposableSingletonsProfileEditActivityKt.lambda_5,
        "affiliation" to ComposableSingletonsProfileEditActivityKt.lambda_6,
        "about" to { Text(stringResource(R.string.about_me)) },
        "city" to { Text(stringResource(R.string.city)) },
        "state" to { Text(stringResource(R.string.state)) },
        "country" to { Text(stringResource(R.string.country)) }
    )
    /**
     * Holds one state per key of fields, so every !! lookup in this class finds an entry. Each key
     * used by name in onCreate and profileCall is one of the ten declared in fields.
     */
    private val values = fields.keys.associateWith { mutableStateOf("") }
    /**
     * Holds every tag the server offers, each with its own isSelected flag. Being a snapshot list,
     * it makes Compose redraw the chips when the list is refilled or an element is replaced.
     */
    private val saveTagList = mutableStateListOf<UserTag.DataClass>()
    /** The cropped photo's file, "" while none is picked. */
    private val imagePath = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this, "EditProfile", "ProfileEditActivity")
        // The caller must put a UserProfile.DataClass under "userData"; the as cast throws if the
        // extra is missing or of another type.
        user = intent.getSerializableExtra("userData") as UserProfile.DataClass
        // Every state is seeded before setContent, so the first frame already shows the saved
        // values.
        values["fname"]!!.value = user.fname
        values["lname"]!!.value = user.lname
        values["contact_no"]!!.value = user.contact_no
        values["title"]!!.value = user.title
        values["age"]!!.value = user.age
        values["affiliation"]!!.value = user.affiliation
        values["about"]!!.value = user.about
        values["city"]!!.value = user.city
        values["state"]!!.value = user.state
        values["country"]!!.value = user.country
        // The tag list is fetched only when a network is reachable. Offline, saveTagList stays
        // empty and no chips are drawn.
        if (Utility.isNetworkAvailable(this)) profileCall(41)
        setContent { ProfileEditScreen() }
    }

    @Composable
    fun ProfileEditScreen() {
        // On a successful crop, the cropped file's path replaces imagePath, which recomposes the
        // avatar. A failed or cancelled crop leaves the earlier choice in place, and a null path
        // clears the pick.
        val imageCropLauncher = rememberLauncherForActivityResult(CropImageContract()) {
            if (it.isSuccessful) imagePath.value = it.getUriFilePath(this) ?: ""
        }
        // The gallery result goes to ImagePickerHandler, which is given the crop launcher. That is
        // why the crop launcher has to be created first.
        val imagePicker = rememberLauncherForActivityResult(
            ActivityResultContracts.GetContent(), ImagePickerHandler(imageCropLauncher)
        )
        Scaffold(topBar = {
            TopAppBar(backgroundColor = colorPrimary, contentPadding = PaddingValues(0.dp)) {
                ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                    EditProfileTopBarConstraints(this, {}, this@ProfileEditActivity)()
                }
            }
        }) { padding ->
            Column(
                modifier = Modifier.padding(padding).padding(15.dp).verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A tap on the photo picks an image, which is then cropped
                GlideImage(
                    imageModel = imagePath.value.ifEmpty { user.profile_pic },
                    modifier = Modifier.size(100.dp).clip(CircleShape).clickable { imagePicker.launch("image/*") },
                    error = painterResource(id = R.drawable.iv_default_user)
                )
                // Iterating the LinkedHashMap keeps the fields in their declared order. Each text
                // field reads and writes only the state stored under its own key.
                for ((name, label) in fields) {
                    OutlinedTextField(
                        value = values[name]!!.value,
                        onValueChange = { values[name]!!.value = it },
                        label = label,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                // Recomposes whenever saveTagList changes, so the chips appear once the code-41
                // answer fills it.
                FlowRow(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                    TagListItemContent(saveTagList, this@ProfileEditActivity)()
                }
            }
        }
    }

    /**
     * A tag chip was tapped: its selection flips.
     */
    fun selectedTag(id: Int, isSelected: Boolean) {
        // Puts a fresh copy into the list instead of changing the flag in place, because the
        // snapshot list only notices the set and an in-place change would leave the chip drawn as
        // before. isSelected is the chip's current state, so (7, true) stores tag 7 with
        // isSelected false. Only id, tagname and the flipped flag are carried over.
        val index = saveTagList.indexOfFirst { it.id == id }
        val tag = UserTag.DataClass()
        tag.id = id
        tag.tagname = saveTagList[index].tagname
        tag.isSelected = !isSelected
        saveTagList[index] = tag
    }

    fun updateProfile() {
        // Sends the update only when online; offline, the tap has no effect.
        if (Utility.isNetworkAvailable(this)) profileCall(42)
    }

    /**
     * 41: GET get/usertag. 42: multipart POST edit/profile, with the selected tag ids joined by
     * commas and the photo when one was picked.
     */
    private fun profileCall(code: Int) {
        val prefs = MySharedPrefs(this)
        try {
            val retrofitClient = RetrofitClient.getInstance()
            // If the client or the service creation yields null, the !! throws, and the catch
            // below logs it.
            val apiService = retrofitClient?.api("https://www.app-backend.example/api/")
                ?.create(ApiService::class.java)!!
            val accept = "application/x.ew.trade_show+json"
            if (code == 41) {
                // Request 41 sends only the common parameter map and the Accept value.
                retrofitClient!!.setCall(apiService.getUserTag(MyConstant.hashMapApi(this), accept))
            } else {
                val text = MediaType.parse("text/plain")
                // Each form value becomes a text/plain part keyed by field name. Parts are fetched
                // by key below, so the argument order of updateProfile, not the order of fields,
                // decides where each one goes.
                val part = values.mapValues { RequestBody.create(text, it.value.value) }
                // Only selected tags are sent, as ids joined by commas. For example, tags 3 and 8
                // selected give "3,8"; with none selected the part is an empty string.
                val tags = saveTagList.filter { it.isSelected }.joinToString(",") { it.id.toString() }
                val file = File(imagePath.value)
                // With no photo picked, no file part is sent. Otherwise the file is attached under
                // "profile_pic" with its own file name.
                val pic = if (imagePath.value.isEmpty()) null else MultipartBody.Part.createFormData(
                    "profile_pic", file.name, RequestBody.create(MediaType.parse("image/*"), file)
                )
                retrofitClient!!.setCall(
                    apiService.updateProfile(
                        RequestBody.create(text, ""), RequestBody.create(text, "1"),
                        part["fname"]!!, part["lname"]!!, part["contact_no"]!!, part["about"]!!,
                        RequestBody.create(text, tags), part["city"]!!, part["state"]!!, part["country"]!!,
                        part["age"]!!, part["title"]!!, part["affiliation"]!!, pic,
                        accept, "Bearer " + prefs.getString(this, "token", "")
                    )
                )
            }
            // The same code comes back in successTask or failureTask, which is how an answer is
            // matched to its request.
            retrofitClient.callEnque(this, "", true, "", true, code, this)
        } catch (e: Exception) {
            // A failure while building the request is only logged; the user sees no message.
            e.printStackTrace()
        }
    }

    override fun successTask(result: String?, response_code: Int) {
        if (response_code == 41) {
            val userTag = Gson().fromJson(result, UserTag::class.java)
            // The list is cleared and refilled from scratch, so a repeated answer does not
            // duplicate chips. A tag starts selected when the user's current tags contain its id.
            saveTagList.clear()
            for (tag in userTag.data) {
                tag.isSelected = user.tags.any { it.id == tag.id }
                saveTagList.add(tag)
            }
        }
        if (response_code == 42) {
            val updateUserProfile = Gson().fromJson(result, UpdateUserProfile::class.java)
            // The server's message is shown whatever the outcome.
            Utility.showToast(this, updateUserProfile.message)
            // Only on success are the name and photo saved for the other screens, and the screen
            // closed. For example, fname "Ana" and lname "Lee" are stored as "Ana Lee".
            if (updateUserProfile.success) {
                val prefs = MySharedPrefs(this)
                prefs.setString(this, "full_name", updateUserProfile.user.fname + " " + updateUserProfile.user.lname)
                prefs.setString(this, "profile_pic", updateUserProfile.user.profile_pic)
                finish()
            }
        }
    }

    override fun failureTask(message: String?, response_code: Int) {
        // On failure the form stays open with its edits, so the user can try again.
        Utility.showToast(this, message)
    }
}

/**
 * android-image-cropper 4.x has no setCropShape on the contract options; the shape is an option.
 */
internal fun CropImageContractOptions.setCropShape(cropShape: CropImageView.CropShape) =
    also { it.cropImageOptions.cropShape = cropShape }
