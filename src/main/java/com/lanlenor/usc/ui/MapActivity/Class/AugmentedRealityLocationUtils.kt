package com.lanlenor.usc.ui.MapActivity.Class

import android.app.Activity
import android.content.pm.PackageManager
import android.widget.Toast
import com.lanlenor.usc.R
import com.google.ar.core.ArCoreApk
import com.google.ar.core.Config
import com.google.ar.core.Session
import com.google.ar.core.exceptions.UnavailableApkTooOldException
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException
import com.google.ar.core.exceptions.UnavailableException
import com.google.ar.core.exceptions.UnavailableSdkTooOldException
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException

/**
 * ARCore session set-up for the geo-ad screens, and the size of an ad by its distance.
 */
object AugmentedRealityLocationUtils {
    /** Ads farther than this are not shown. */
    private const val MAX_AD_DISTANCE_METERS = 1000
    private const val NEAR_SCALE = 1f
    private const val FAR_SCALE = 0.2f
    private const val HIDDEN = -1f

    /**
     * A session for this device, or null while ARCore is being installed (call again with
     * installRequested = true once the user is back). A device without a camera cannot run AR.
     */
    @Throws(UnavailableException::class)
    fun setupSession(activity: Activity, installRequested: Boolean): Session? {
        if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            throw UnavailableDeviceNotCompatibleException()
        }
        if (ArCoreApk.getInstance().requestInstall(activity, !installRequested) ==
            ArCoreApk.InstallStatus.INSTALL_REQUESTED
        ) {
            return null
        }
        val session = Session(activity)
        val config = Config(session)
        config.updateMode = Config.UpdateMode.LATEST_CAMERA_IMAGE
        session.configure(config)
        return session
    }

    fun handleSessionException(activity: Activity, sessionException: UnavailableException) {
        val message = when (sessionException) {
            is UnavailableArcoreNotInstalledException,
            is UnavailableUserDeclinedInstallationException -> R.string.ar_install_arcore
            is UnavailableApkTooOldException -> R.string.ar_update_arcore
            is UnavailableSdkTooOldException -> R.string.ar_update_app
            is UnavailableDeviceNotCompatibleException -> R.string.ar_not_supported
            else -> R.string.ar_session_failed
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Scale of an ad [distance] metres away: from NEAR_SCALE next to it down to FAR_SCALE at
     * MAX_AD_DISTANCE_METERS; -1 (hide it) beyond that or for a negative distance.
     */
    fun getScaleModifierBasedOnRealDistance(distance: Int): Float {
        if (distance < 0 || distance > MAX_AD_DISTANCE_METERS) return HIDDEN
        return NEAR_SCALE - (NEAR_SCALE - FAR_SCALE) * distance / MAX_AD_DISTANCE_METERS
    }
}
