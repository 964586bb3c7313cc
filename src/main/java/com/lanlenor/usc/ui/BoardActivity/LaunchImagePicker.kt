package com.lanlenor.usc.ui.BoardActivity

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

class LaunchImagePicker(
    private val launcher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        // Offers images of any subtype. The launcher's result Uri may be null.
        launcher.launch("image/*")
    }
}
