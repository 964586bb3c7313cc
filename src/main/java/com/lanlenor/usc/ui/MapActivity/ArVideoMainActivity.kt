/*
 * Runs an AR video screen. It first checks that the device has Android N and OpenGL ES 3.0, then
 * attaches a Firebase listener that loads AR marker contents into a list and saves them to shared
 * preferences. It also keeps only the type-"5" ads passed in the launching intent, and adds
 * ArVideoFragment once camera and location permissions are granted. The permission callback feeds
 * back into checkAndRequestPermissions until the permissions are granted or the activity finishes.
 * onDestroy detaches the listener, but only if the database reference was set.
 */
package com.lanlenor.usc.ui.MapActivity

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.lanlenor.retrofitlibs.Utils.LOG
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.R
import com.lanlenor.usc.module.chat_action.ParsFirebaseData
import com.lanlenor.usc.module.model.bean.AdList
import com.lanlenor.usc.module.model.bean.map.ArMarkerContents
import com.lanlenor.usc.ui.MapActivity.Class.PermissionUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class ArVideoMainActivity : AppCompatActivity() {

    var parseFirebaseData: ParsFirebaseData? = null
    private lateinit var db: DatabaseReference
    var valueEventListener: ValueEventListener? = null
    /**
     * Holds only ads from the "ARAD" intent extra whose adtype matches "5", ignoring case.
     */
    var adList: ArrayList<AdList.DataList> = ArrayList()
    /**
     * Replaced, not appended, on every Firebase data change.
     */
    var arMarkerList: ArrayList<ArMarkerContents> = ArrayList()
    private val MIN_OPENGL_VERSION = MIN_OPEN_GL_VERSION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On an unsupported device the activity is already finishing, so returning here skips the
        // layout, listener and permission setup; db then stays uninitialized.
        if (!checkIsSupportedDeviceOrFinish(this)) {
            return
        }

        setContentView(R.layout.activity_ar_video_main)
        getArMarker()

        val data = intent
        if (data.hasExtra("ARAD")) {
            // The extra is assumed non-null once the key is present; a null value under "ARAD"
            // would throw here.
            val retrievedAdList = data.getParcelableArrayListExtra<AdList.DataList>("ARAD")!!
            LOG.d("AR_AD -->>> "+retrievedAdList.size)

            for (i in 0  .. retrievedAdList.size-1) {

                if (retrievedAdList[i].adtype.equals("5", ignoreCase = true)) {
                    adList.add(retrievedAdList[i])
                }
            }
        }


        // Runs last so the fragment is only added after the layout that holds ux_fragment has been
        // inflated.
        checkAndRequestPermissions()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        results: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, results)
        // If the permissions are still missing, a toast is shown and the activity finishes. The
        // permissions are requested again only when no rationale is due. If they are granted, the
        // same check runs again and this time adds the fragment.
        if (!PermissionUtils.hasLocationAndCameraPermissions(this)) {
            Toast.makeText(
                this,
                R.string.camera_and_location_permission_request,
                Toast.LENGTH_LONG
            ).show()
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this)) {
                PermissionUtils.requestCameraAndLocationPermissions(this)
            }
            finish()
        } else {
            checkAndRequestPermissions()
        }
    }

    private val openGlVersion: String by lazy {
        (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).deviceConfigurationInfo.glEsVersion
    }

    /**
     * Returns false and displays an error message if Sceneform can not run, true if Sceneform can run
     * on this device.
     *
     *
     * Sceneform requires Android N on the device as well as OpenGL 3.0 capabilities.
     *
     *
     * Finishes the activity if Sceneform can not run
     */
    fun checkIsSupportedDeviceOrFinish(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Toast.makeText(
                activity,
                resources.getString(R.string.sceneform_requires_android_n),
                Toast.LENGTH_LONG
            ).show()
            activity.finish()
            return false
        }
        val openGlVersionString = (activity.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager)
            .deviceConfigurationInfo
            .glEsVersion
        // glEsVersion is parsed as a decimal number. For example, "3.2" gives 3.2, which passes,
        // and "2.0" gives 2.0, which shows the OpenGL toast and finishes.
        if (openGlVersionString!!.toDouble() < MIN_OPENGL_VERSION) {
            Toast.makeText(
                activity,
                resources.getString(R.string.sceneform_requires_opengl),
                Toast.LENGTH_LONG
            )
                .show()
            activity.finish()
            return false
        }
        return true
    }

    private fun checkAndRequestPermissions() {
        // Without both permissions this only starts a request and returns; the fragment is added
        // later, from onRequestPermissionsResult.
        if (!PermissionUtils.hasLocationAndCameraPermissions(this)) {
            PermissionUtils.requestCameraAndLocationPermissions(this)
            return
        }

        // replace swaps out any fragment already in ux_fragment, so calling this again does not
        // stack copies.
        supportFragmentManager.inTransaction {
            replace(
                R.id.ux_fragment,
                ArVideoFragment()
            )
        }
    }

    /**
     * The block runs with the new transaction as its receiver and must return a transaction, such
     * as the result of replace, which is then committed.
     */
    private inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
        beginTransaction().func()
            .commit()
    }

    private fun getArMarker() {
        // The listener attaches in onCreate, before permissions are checked, so marker data can
        // arrive while the permission request is still open.
        db = FirebaseDatabase.getInstance().getReference("/USCDB/ARMarkerContents")
        parseFirebaseData = ParsFirebaseData(this)

        valueEventListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Both the parser result and its list are assumed non-null; a null from
                // getMarkerContent would throw inside the callback.
                arMarkerList = parseFirebaseData!!.getMarkerContent(snapshot)!!

                // The full list is saved under "preference_ar_marker" on every change, so the
                // stored copy always matches the latest snapshot.
                val prefs = MySharedPrefs(this@ArVideoMainActivity)
                prefs.setModelList(
                    this@ArVideoMainActivity,
                    "preference_ar_marker",
                    arMarkerList
                )

            }

            override fun onCancelled(error: DatabaseError) {
                LOG.d("VALUE_" + error)
            }

        }

        db.addValueEventListener(valueEventListener as ValueEventListener)
    }

    override fun onDestroy() {
        // Needed because onCreate can return before getArMarker assigns db, and reading an unset
        // lateinit property would throw.
        if (::db.isInitialized) {
            valueEventListener?.let { db.removeEventListener(it) }
        }
        super.onDestroy()
    }

    companion object {
        private const val MIN_OPEN_GL_VERSION = 3.0
    }
}
