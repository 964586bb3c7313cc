/*
 * Takes the Uri of a picked image and launches the cropper with rectangular crop options. The crop
 * result comes back through the launcher's own callback.
 */
package com.lanlenor.usc.ui.ProfileActivity

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView

internal class ImagePickerHandler(private val imageCropLauncher: ManagedActivityResultLauncher<CropImageContractOptions, CropImageView.CropResult>):
    Function1<Uri?, Unit> {
    override fun invoke(uri: Uri?) {
        // A null Uri is not checked here; the options are still built and launched with it.
        val cropOptions = CropImageContractOptions(uri, CropImageOptions()).setCropShape(CropImageView.CropShape.RECTANGLE)
        imageCropLauncher.launch(cropOptions)
    }
}
