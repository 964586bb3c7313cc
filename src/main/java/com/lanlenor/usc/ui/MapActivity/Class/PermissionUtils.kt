/*
 * Checks, requests and sends the user to the settings for the camera and location permissions. The
 * three permissions sit in one array, so the request and the rationale check always cover the same
 * set. The has-check instead goes through the Permissions library's own camera and location
 * checks.
 */
package com.lanlenor.usc.ui.MapActivity.Class

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import com.lanlenor.retrofitlibs.security.Permissions

/**
 * The camera and location permissions the AR screens need, asked for together.
 */
object PermissionUtils {
    /**
     * Passed to requestPermissions; the activity's onRequestPermissionsResult receives the user's
     * answer under this same code.
     */
    private const val CAMERA_AND_LOCATION_REQUEST_CODE = 104
    private val CAMERA_AND_LOCATION = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    fun hasLocationAndCameraPermissions(activity: Activity): Boolean =
        Permissions.checkPermissionForLocation(activity) && Permissions.checkPermissionForCamera(activity)

    fun requestCameraAndLocationPermissions(activity: Activity) {
        ActivityCompat.requestPermissions(activity, CAMERA_AND_LOCATION, CAMERA_AND_LOCATION_REQUEST_CODE)
    }

    /**
     * True as soon as any one of the three permissions would show a rationale. Android returns
     * false for a permission never asked for, and for one refused with "don't ask again".
     */
    fun shouldShowRequestPermissionRationale(activity: Activity): Boolean =
        CAMERA_AND_LOCATION.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    /** Opens this app's page in the system settings, where the permissions can be turned on. */
    fun launchPermissionSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package-scheme Uri carries this app's package name, which tells the details screen
        // which app to open.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
