/*
 * Passes the file at the given path and the context to NconfigCloudinary on the AsyncTask
 * background thread, always finishing with a null result.
 */
package com.lanlenor.usc.ui.BoardActivity

import android.content.Context
import android.os.AsyncTask

import java.io.File

class NBoardUploadImage(mContext: Context, path: String) :
    AsyncTask<Void?, Void?, String?>() {
    var context: Context? = mContext
    private var filePath: String? = path

    override fun doInBackground(vararg params: Void?): String? {
        // A null path or context throws here on the worker thread.
        val file = File(filePath!!)

        NconfigCloudinary(file, context!!)
         return null
    }



}
