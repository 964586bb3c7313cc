/*
 * Shows one image full screen with pinch zoom and close, save and share buttons, by inflating a
 * View layout inside Compose. onCreate reads the image URL and save flag from the launching
 * Intent, then FullScreenImage inflates the layout, loads the URL through Glide into a local
 * bitmap, and wires the buttons. Save writes that bitmap as a JPEG through saveImage. Share reuses
 * the saved path or saves first, then passes the file to the system chooser as a FileProvider URI.
 * Storage permission is requested at start and checked again before each save or share.
 */
package com.lanlenor.usc.ui.FullScreenImageActivity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.FileProvider
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.security.Permissions
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream
import java.util.Random
import uk.co.senab.photoview.PhotoView
import com.lanlenor.retrofitlibs.Utils.LOG as wLOG

class ZoomImageActivity : ComponentActivity() {
    /**
     * Set from the "ImageURL" extra in onCreate before FullScreenImage runs.
     */
    var imageUrl: String = ""
    var isSave: Boolean = true
    /**
     * Holds the bitmap that getBitmap's Glide callback delivers, and stays null until a load
     * succeeds.
     */
    var bitmap: MutableState<Bitmap?> = mutableStateOf<Bitmap?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this, "FullScreenImage", "FullScreenImageActivity")
        // Execution goes on to setContent without waiting for the permission result in this
        // method.
        if (!Permissions.checkPermissionForExternalStorage(this)) {
            Permissions.requestPermissionForExternalStorage(this)
        }
        setContent {
            // Extras are read before FullScreenImage is called, so imageUrl is already set when
            // the factory starts its Glide load.
            intent.run {
                if (hasExtra("ImageURL"))
                    imageUrl =
                        getStringExtra("ImageURL").toString()
                if (hasExtra("IsSave"))
                    // Without the extra, isSave keeps its default of true. The false default is
                    // returned only when the extra exists but does not hold a boolean.
                    isSave = getBooleanExtra("IsSave", false)
            }

            FullScreenImage()

        }
    }

    /**
     * Only onResourceReady writes the state, so a failed load leaves it unchanged. The catch
     * covers exceptions while building the request, not load failures, which Glide reports later
     * through target callbacks.
     */
    fun getBitmap(context: Context, url: String?) {
        try {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .error(R.drawable.placehoder_image)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        bitmap.value = resource
                        LOG.d("BITMAP --> " + bitmap.value)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.d("BITMAP_EXCEPTION --> ${Unit}")
        }
    }


    @Composable
    fun FullScreenImage() {
        val scale = remember {
            mutableStateOf(1f)
        }

        val configuration = LocalConfiguration.current

        val screenWidth = configuration.screenWidthDp.dp
        val screenHeight = configuration.screenHeightDp.dp


        // The factory runs once, when the AndroidView first enters composition. The Glide load and
        // listeners are set up a single time, and the locals below are state shared by the
        // listeners. Because update is empty, recomposition changes nothing in the view.
        AndroidView(factory = {
            val view = LayoutInflater.from(this@ZoomImageActivity)
                .inflate(R.layout.activity_zoomin, null, false)

            val zoominImg = view.findViewById<PhotoView>(R.id.zoomin_img)!!
            val zoominSave = view.findViewById<LinearLayout>(R.id.zoomin_save)!!
            val zoominShare = view.findViewById<LinearLayout>(R.id.zoomin_share)!!
            val zoominClose = view.findViewById<LinearLayout>(R.id.zoomin_close)!!
            var bitmap: Bitmap? = null
            var savePath = ""
            var isAlreadySaved = false
            Glide.with(this@ZoomImageActivity)
                .asBitmap()
                .load(imageUrl)
                .error(R.drawable.placehoder_image)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        // The local bitmap is null until this fires, so save and share do nothing
                        // before the load finishes because of bitmap?.run.
                        bitmap = resource
                        zoominImg.setImageBitmap(bitmap)
                        LOG.d("BITMAP --> $bitmap")
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })

            zoominClose.setOnClickListener {
                finish()
            }

            zoominSave.setOnClickListener {
                if (!Permissions.checkPermissionForExternalStorage(this@ZoomImageActivity)) {
                    Permissions.requestPermissionForExternalStorage(this@ZoomImageActivity)
                }
                // This second check decides whether this tap saves. If permission is still
                // missing, the tap does nothing.
                if (Permissions.checkPermissionForExternalStorage(this@ZoomImageActivity)) {
                    bitmap?.run {
                        savePath = saveImage(this@ZoomImageActivity, this@run)
                        LOG.d("SAVE_FILE -->> $savePath")
                        // Lets share send this file instead of writing another copy.
                        isAlreadySaved = true
                        Utility.showToast(this@ZoomImageActivity, getString(R.string.image_saved_successful));
                    }
                }
            }
            zoominShare.setOnClickListener {
                // Unlike save, share never requests permission, so without it the tap does
                // nothing.
                if (Permissions.checkPermissionForExternalStorage(this@ZoomImageActivity)) {
                    // Share does not set isAlreadySaved, so each share before any save writes a
                    // new file.
                    if (isAlreadySaved) {
                        openShareImageDialog(savePath)
                    } else {
                        // Nothing to share until the image has been loaded
                        bitmap?.run {
                            savePath = saveImage(this@ZoomImageActivity, this@run)
                            openShareImageDialog(savePath)
                        }
                    }
                }
            }
            view
        }, modifier = Modifier, update = {


        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Builds the file from Utility.generateFileName's folder and a random suffix from 0 to 9999.
     * For example, n = 42 gives Bmac42.jpg, and an existing file with that name is deleted first.
     * Write errors are only printed, and the path is returned either way.
     */
    fun saveImage(mContext: Context, bitmap: Bitmap): String {
        val bm = bitmap

        // Generate a Directory for the images
        val folderName: String = Utility.generateFileName(mContext)
        // Generate a random number
        val r = Random()
        val n = r.nextInt(10000)

        // Generate a final imageFile using by combining above strings
        val imageFile = File(folderName, "Bmac$n.jpg")
        if (imageFile.exists()) {
            imageFile.delete()
        }
        try {
            // Save the Image.
            val fout = FileOutputStream(imageFile)
            // JPEG quality 90 on the 0–100 scale.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, fout)
            fout.flush()
            fout.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return imageFile.absolutePath
    }

    /**
     * Returns external storage/app_name and tries to create the folder if it is missing. The path
     * is returned even when creation fails.
     */
    fun generateFileName(mContext: Context): String {
        val rootFolder =
            File(Environment.getExternalStorageDirectory(), mContext.resources.getString(R.string.app_name))
        if (!rootFolder.exists()) {
            if (!rootFolder.mkdirs()) {
                rootFolder.mkdirs()
                LOG.d("FILE --> ${rootFolder.exists()}")
                wLOG.d("Problem creating Image folder")
            }
        }
        return rootFolder.absolutePath
    }

    fun openShareImageDialog(filePath: String) {
        val file = File(filePath)
        val share = Intent(Intent.ACTION_SEND)

        share.type = "image/jpeg"

        // The authority is the package name plus ".provider". It has to match a FileProvider with
        // a path covering this file, or getUriForFile throws IllegalArgumentException.
        val photoURI = FileProvider.getUriForFile(
            this, "$packageName.provider",
            file
        )
        LOG.d("URI -->${photoURI.path}")
        LOG.d("FILE_PATH -->${filePath}")
        share.putExtra(Intent.EXTRA_STREAM, photoURI)
        // The chooser lets the user pick the app that receives the ACTION_SEND intent.
        startActivity(Intent.createChooser(share, "Share Image"))
    }

    override fun onResume() {
        super.onResume()
        // Reports a different screen name than the tracking call in onCreate.
        MyApplication.setScreenTracking(this, "ZoomImage", "ZoomImageActivity")
    }
}
