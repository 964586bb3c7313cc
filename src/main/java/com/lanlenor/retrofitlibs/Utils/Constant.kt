package com.lanlenor.retrofitlibs.Utils

/**
 * Request codes for the runtime permission requests in Permissions; each comes back unchanged in
 * onRequestPermissionsResult.
 */
object Constant {
    const val GPS_PERMISSION_REQUEST_CODE = 101
    const val EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 102
    const val CAMERA_PERMISSION_REQUEST_CODE = 103
}
