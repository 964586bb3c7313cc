/*
 * Runs configCloudinary off the main thread for the file at the given path, using the context
 * passed at construction.
 */
package com.lanlenor.usc.ui.BoardActivity

import android.content.Context
import android.os.AsyncTask

import java.io.File

class BoardUploadImage(mContext: Context, path: String) : AsyncTask<Void, Void, String>(){
    var context: Context? = mContext
    private var filePath: String? = path


    override fun doInBackground(vararg params: Void?): String? {

        val file = File(filePath!!)
        //Cloudinary Setting
        configCloudinary(file,context!!)
        // The task produces no result string.
        return null
    }
}
