/*
 * Shows one image full screen with pinch zoom by inflating a classic view layout inside a Compose
 * AndroidView: its PhotoView displays a bundled drawable, the save and share buttons are hidden,
 * and close ends the activity. Screen tracking is reported in onCreate and again in onResume.
 * Separate helpers load a remote bitmap through Glide into the observable bitmap state, write a
 * bitmap to a JPEG file, and share a file through FileProvider, where the path that saveImage
 * returns is the form openShareImageDialog accepts.
 */
package com.lanlenor.usc.ui.FullScreenImageActivity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.FileProvider
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import uk.co.senab.photoview.PhotoView
import java.io.File
import java.io.FileOutputStream
import java.util.Random

class ZoomImageDisplayActivity : ComponentActivity() {
    var imageUrl:String = ""
    var isSave = true
    /**
     * Compose state, so any composable reading bitmap.value would recompose when the Glide
     * callback assigns a new image.
     */
    var bitmap: MutableState<Bitmap?> = mutableStateOf<Bitmap?>(null)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses different labels from onResume, and onResume also runs right after onCreate, so a
        // fresh launch reports twice.
        MyApplication.setScreenTracking(this,"FullScreenImage","FullScreenImageActivity")
        setContent {
            FullScreenImage()
        }
    }
    /**
     * Glide loads asynchronously, so this returns before the image arrives. The try only catches
     * errors thrown while starting the request. A failed load goes to onLoadFailed, which is not
     * overridden here, so bitmap keeps its previous value.
     */
    fun getBitmap(context: Context, url: String?) {
        try {
            Glide.with(context).asBitmap().load(url).error(R.drawable.placehoder_image).into(
                object : CustomTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        bitmap.value = resource
                        LOG.d("BITMAP --> ${bitmap.value}")
                    }

                    // Left empty, so bitmap keeps the last resource even after Glide clears this
                    // target.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.d("BITMAP_EXCEPTION --> ${Unit}")
        }
    }
    @Composable
    fun FullScreenImage() {
        val configuration = LocalConfiguration.current
        // The factory runs once when the view enters composition, and update is empty, so
        // recomposition never rebinds the inflated views.
        AndroidView(
            modifier = Modifier,
            factory = {
                val view =
                    LayoutInflater.from(this)
                        .inflate(R.layout.activity_zoomin, null, false)
                val zoomImg = view.findViewById<PhotoView>(R.id.zoomin_img)!!
                val zoomSave = view.findViewById<LinearLayout>(R.id.zoomin_save)!!
                val zoomShare = view.findViewById<LinearLayout>(R.id.zoomin_share)!!
                val zoomClose = view.findViewById<LinearLayout>(R.id.zoomin_close)!!
                zoomSave.visibility = View.GONE
                zoomShare.visibility = View.GONE

                zoomImg.setImageDrawable(this.getDrawable(R.drawable.cc_new_map))

                zoomClose.setOnClickListener {
                    finish()
                }
                view
            },
            update = {}
        )

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Builds the file name "Bmac" plus a random number from 0 to 9999, for example Bmac42.jpg,
     * under the directory from Utility.generateFileName. A file with the same name is deleted and
     * replaced. A write error is only printed, and the path is returned either way.
     */
    fun saveImage(mContext: Context, bitmap: Bitmap): String {
        val root: String = Utility.generateFileName(mContext)
        var random = Random()
        val RandomNum: Int = random.nextInt(10000)
        val myDir = File(root, "Bmac" + RandomNum + ".jpg")
        if (myDir.exists()) {
            myDir.delete()
        }
        try {
            val out = FileOutputStream(myDir)
            // JPEG quality 90 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return myDir.absolutePath
    }

    /**
     * Uses a folder named after the app_name string in the external storage root and creates it if
     * missing. If the first mkdirs fails, it tries once more and logs. The absolute path is
     * returned whether or not the folder exists.
     */
    fun generateFileName(mContext: Context): String {
        val file = File(Environment.getExternalStorageDirectory(), mContext.resources.getString(R.string.app_name))
        if (!file.exists()) {
            if (!file.mkdirs()) {
                file.mkdirs()
                LOG.d("FILE --> ${file.exists()}")
                com.lanlenor.retrofitlibs.Utils.LOG.d("Problem creating Image folder")
            }
        }
        return file.absolutePath
    }

    fun openShareImageDialog(filePath: String) {
        val file = File(filePath)
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/jpeg"
        // The authority packageName plus ".provider" must match a FileProvider declared in the
        // manifest, and the file must lie under its configured paths, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(this, packageName + ".provider", file)
        LOG.d("URI -->" + uri.path)
        LOG.d("FILE_PATH -->$filePath")
        share.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(share, "Share Image"))
    }
    override fun onResume() {
        super.onResume()
        MyApplication.setScreenTracking(this,"ZoomImage","ZoomImageActivity")
    }
}
