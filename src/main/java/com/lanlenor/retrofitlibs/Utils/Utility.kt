package com.lanlenor.retrofitlibs.Utils

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.util.Base64
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.zip.GZIPInputStream

/**
 * Shared helpers of the network module: connectivity, toasts, the progress dialog shown during a
 * call, the compressed answers, and image files.
 */
object Utility {
    private var progressDialog: ProgressDialog? = null
    private var location: Location? = null

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun showToast(context: Context, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showProgressDialog(context: Context, message: String) {
        hideProgressDialog()
        progressDialog = ProgressDialog(context).apply {
            setMessage(message)
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun hideProgressDialog() {
        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        progressDialog = null
    }

    /**
     * A compressed answer is the Base64 text of its GZIP bytes; this gives back the JSON text.
     */
    @JvmStatic
    fun unzipString(zipped: String): String {
        val bytes = Base64.decode(zipped, Base64.DEFAULT)
        return GZIPInputStream(bytes.inputStream()).bufferedReader(Charsets.UTF_8).use { it.readText() }
    }

    /**
     * The folder where images and videos the app saves are kept; it is created when missing.
     */
    @JvmStatic
    fun generateFileName(context: Context): String {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "USC")
        dir.mkdirs()
        return dir.absolutePath
    }

    /**
     * Writes the bitmap as a JPEG file in that folder and gives back its path.
     */
    @JvmStatic
    fun saveImage(context: Context, bitmap: Bitmap): String {
        val file = File(generateFileName(context), "IMG_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    @JvmStatic
    fun getBitmapFromURL(src: String?): Bitmap? {
        return try {
            URL(src).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Takes the newest fix any location provider has; getLatitude and getLongitude read it.
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getCurrentLocation(context: Context) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        location = manager.getProviders(true)
            .mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time } ?: location
    }

    @JvmStatic
    fun getLatitude(): Double = location?.latitude ?: 0.0

    @JvmStatic
    fun getLongitude(): Double = location?.longitude ?: 0.0
}
