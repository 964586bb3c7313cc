/*
 * Shows one image full screen with pinch zoom, a close button and, unless turned off, save and
 * share buttons. onCreate copies the "ImageURL" and "IsSave" extras into fields, then composes
 * FullScreenImage, which reads them. The visible image comes from GlideImage loading the URL.
 * getBitmap separately loads the same URL into the bitmap state, and only that bitmap is used by
 * save and share. Save writes it through Utility.saveImage and remembers the path. Share reuses
 * that path or saves first, then hands a FileProvider URI to a chooser.
 */
package com.lanlenor.usc.ui.FullScreenImageActivity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.ui.theme.colorPrimary
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.skydoves.landscapist.glide.GlideImage
import java.io.File
import kotlin.math.max
import kotlin.math.min

class FullScreenActivity : ComponentActivity() {

    var imageUrl = ""
    var isSave = true
    /**
     * Compose state, so the buttons' composition is redrawn when Glide delivers the bitmap. It
     * stays null until a load succeeds, and while it is null the save and share clicks do nothing.
     */
    var bitmap = mutableStateOf<Bitmap?>(null)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this, "FullScreenImage", "FullScreenImageActivity")
        setContent {
            intent.let {
                // Both fields are set before FullScreenImage reads them. Without the extras,
                // imageUrl stays empty and isSave stays true.
                if (it.hasExtra("ImageURL")) imageUrl = "${it.getStringExtra("ImageURL")}"
                if (it.hasExtra("IsSave")) isSave = it.getBooleanExtra("IsSave", false)
                FullScreenImage()
            }
        }
    }


    /**
     * Fetches the URL as a decoded Bitmap into an anonymous CustomTarget. Success publishes it to
     * the bitmap state. onLoadFailed is not overridden, so a failed load leaves the state
     * unchanged rather than holding the error drawable.
     */
    fun getBitmap(context: Context, url: String) {
        try {
            Glide.with(context).asBitmap().load(url).error(R.drawable.placehoder_image)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        bitmap.value = resource
                        LOG.d("BITMAP --> ${bitmap.value}")
                    }

                    // Required by CustomTarget. It is left empty, so the state keeps the last
                    // delivered bitmap even after Glide clears the request.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } catch (e: Exception) {
            LOG.d("BITMAP_EXCEPTION --> ${e.printStackTrace()}")
        }
    }

    @Composable
    fun FullScreenImage() {
        // Holds the raw product of every pinch factor and is never limited itself. Only the drawn
        // value is clamped, at 125.
        val scale = remember { mutableStateOf(1f) }

        // Runs from the composable body, so the load is started whenever this function recomposes,
        // including after the bitmap state changes.
        getBitmap(this@FullScreenActivity, imageUrl)
        LOG.d("BITMAP --> $imageUrl")
        LOG.d("BITMAPs --> ${bitmap.value}")
             val configuration = LocalConfiguration.current
        val rowWidth = configuration.screenWidthDp.dp
        // An Int in dp. The image area gets this minus 60, so an 800dp-high screen gives a 740dp
        // box, leaving room for the close and button rows.
        val rowHeight = configuration.screenHeightDp
        val saveImagePath = remember { mutableStateOf("") }
        val download = remember { mutableStateOf(false) }
        val state = rememberScrollState()
        val horizontalState = rememberScrollState()
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
                Image(
                    painterResource(id = R.drawable.job_filter_close_icon),
                    "",
                    modifier = Modifier
                        .padding(5.dp)
                        .clickable {
                            this@FullScreenActivity.finish()
                        },
                    colorFilter = ColorFilter.tint(colorPrimary)
                )
            }
            Box(
                Modifier.fillMaxWidth().height((rowHeight - 60).dp)
                    .pointerInput(Unit) {
                        // pinch zoom; the applied scale is clamped to 1x..2x below
                        detectTransformGestures { centroid, pan, zoom, rotation ->
                            scale.value *= zoom
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // Loads the URL on its own, so the image can appear even while the bitmap state is
                // still null.
                GlideImage(
                    imageModel = imageUrl, // loading a network image using an URL.
                    modifier = Modifier
                        .fillMaxWidth()
                        .graphicsLayer(scaleX = max(1f, min(2f, scale.value)), scaleY = max(1f, min(2f, scale.value))),
                    error = ImageBitmap.imageResource(R.drawable.placehoder_image)
                )
            }

            if(isSave) {
                Box(Modifier.fillMaxWidth(), contentAlignment= Alignment.BottomCenter) {

                    Row(Modifier, Arrangement.Start, Alignment.Top) {
                        Image(
                            painterResource(id = R.drawable.ic_save), "",
                            modifier = Modifier.height(50.dp).width(50.dp).clickable {
                                if (bitmap.value != null) {
                                    // Keeps the saved path so a later share can reuse the same
                                    // file. The download flag records that a file now exists.
                                    saveImagePath.value = Utility.saveImage(this@FullScreenActivity, bitmap.value!!)!!
                                    download.value = true
                                    Utility.showToast(
                                        this@FullScreenActivity,
                                        getString(R.string.image_saved_successful)
                                    )
                                }
                            }
                        )
                        Image(
                            painterResource(id = R.drawable.ic_share), "",
                            modifier = Modifier.height(50.dp).width(50.dp).clickable {
                                // After a save, the stored file is shared. Otherwise a new file is
                                // written and shared, but download is not set, so each such share
                                // writes another file.
                                if (download.value) openShareImageDialog(saveImagePath.value)
                                else if (bitmap.value != null) {
                                    saveImagePath.value = Utility.saveImage(this@FullScreenActivity, bitmap.value!!)!!
                                    openShareImageDialog(saveImagePath.value)
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Calls finish after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The file must lie under a path that the FileProvider with authority "<packageName>.provider"
     * exposes, or getUriForFile throws IllegalArgumentException. The MIME type is always
     * image/jpeg, whatever was saved.
     */
    fun openShareImageDialog(filePath: String) {
        val file = File(filePath)
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/jpeg"
        val fileUri = FileProvider.getUriForFile(this, "${packageName}.provider", file)

        LOG.d("URI -->${fileUri.path}")
        LOG.d("FILE_PATH -->${filePath}")

        share.putExtra(Intent.EXTRA_STREAM, fileUri)
        startActivity(Intent.createChooser(share, "Share Image"))
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen on every resume, including when returning from the share chooser.
        MyApplication.setScreenTracking(this, "FullScreenImage", "FullScreenImageActivity")
    }
}
