/*
 * Checks and requests runtime permissions for location, image or external storage access, and the
 * camera. Each check returns true only when every permission it covers is granted. Each request
 * goes through ActivityCompat with a request code from Constant, so the result reaches the
 * Activity's onRequestPermissionsResult under that code. The storage pair branches on the Android
 * version: READ_MEDIA_IMAGES on API 33 (Tiramisu) and above, WRITE_EXTERNAL_STORAGE below it. A
 * check and a request made on the same device therefore concern the same permission.
 */
package com.lanlenor.retrofitlibs.security

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.lanlenor.retrofitlibs.Utils.Constant

class Permissions {

    companion object {
        /**
         * Both fine and coarse location must be granted, so a user who granted only approximate
         * location gets false.
         */
        fun checkPermissionForLocation(activity: Context): Boolean {
            return if(
                ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                true
            } else {
                false
            }
        }

        fun checkPermissionForExternalStorage(activity: Activity): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if(
                    ActivityCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    true
                } else {
                    false
                }
            } else {
                if(
                    ActivityCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    true
                } else {
                    false
                }
            }
        }

        /**
         * ActivityCompat extends ContextCompat, so this check behaves like the others and accepts
         * any Context.
         */
        fun checkPermissionForCamera(activity: Context): Boolean {
            return if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                true
            } else {
                false
            }
        }

        /**
         * The Context must actually be an Activity, as in every request method here; otherwise the
         * cast throws ClassCastException. Both location permissions are requested together,
         * matching the two-permission check.
         */
        fun requestPermissionForLocation(activity: Context) {
            ActivityCompat.requestPermissions(
                activity as Activity, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                Constant.GPS_PERMISSION_REQUEST_CODE
            )
        }

        /**
         * Uses the same version split as checkPermissionForExternalStorage, and both branches
         * share one request code.
         */
        fun requestPermissionForExternalStorage(activity: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(
                    activity as Activity, arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES
                    ),
                    Constant.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE
                )
            } else {
                ActivityCompat.requestPermissions(
                    activity as Activity, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    Constant.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE
                )
            }
        }

        fun requestPermissionForCamera(activity: Context) {
            ActivityCompat.requestPermissions(
                activity as Activity, arrayOf(
                    Manifest.permission.CAMERA
                ),
                Constant.CAMERA_PERMISSION_REQUEST_CODE
            )
        }
    }

}
