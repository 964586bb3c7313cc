/*
 * Opens an image picker through a Compose activity-result launcher when external-storage
 * permission is already held, and otherwise requests that permission.
 */
package com.lanlenor.usc.ui.BoardActivity

import android.app.Activity
import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

import com.lanlenor.retrofitlibs.security.Permissions

internal class ImagePickerAction(private val activity: Activity,
                                 private val launcher: ManagedActivityResultLauncher<String, Uri?>,
                                 private val context: Context): () -> Unit {
    override fun invoke() {
        if (Permissions.checkPermissionForExternalStorage(activity)) {
            launcher.launch("image/*")
        } else {
            // This branch does not open the picker, so the action must be invoked again to launch
            // it.
            Permissions.requestPermissionForExternalStorage(context)
        }
    }
}
