/*
 * Shows geolocated ads as textured 3D shapes in an ARCore camera view, and plays a looping video
 * over a fully tracked augmented image. onCreate checks device support, binds the AR fragment, and
 * prepares the loading dialog, textures and media player, then asks for camera and location
 * permissions. Once they are granted, setupSession starts the ARCore session and LocationScene and
 * runs LocationAsyncTask a single time. That task stores the device position; getBundleData then
 * filters the intent's ad list, and renderAds turns it into LocationMarkers placed relative to the
 * user. A per-frame scene listener drives video play, pause and resume from image tracking states,
 * and tapping a marker opens the ad's website in a bottom dialog.
 */
package com.lanlenor.usc.ui.MapActivity

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.lanlenor.retrofitlibs.Utils.LOG
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.model.bean.AdList.DataList
import com.lanlenor.usc.ui.MapActivity.Class.AugmentedRealityLocationUtils
import com.lanlenor.usc.ui.MapActivity.Class.Geolocation
import com.lanlenor.usc.ui.MapActivity.Class.PermissionUtils
import com.lanlenor.usc.ui.MapActivity.Class.RotatingTransformableNode
import com.lanlenor.usc.ui.MapActivity.Class.RotationGestureDetector
import com.lanlenor.usc.ui.MapActivity.Class.WritingArFragment
import com.lanlenor.usc.ui.MapActivity.models.GeoAdModel
import com.google.android.gms.maps.model.LatLng
import com.google.ar.core.AugmentedImage
import com.google.ar.core.AugmentedImageDatabase
import com.google.ar.core.Config
import com.google.ar.core.Session
import com.google.ar.core.exceptions.CameraNotAvailableException
import com.google.ar.core.exceptions.UnavailableException
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.collision.Ray
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ExternalTexture
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ShapeFactory
import com.google.ar.sceneform.rendering.Texture
import com.google.ar.sceneform.rendering.ViewRenderable
import com.google.maps.android.SphericalUtil

import java.io.IOException
import java.lang.ref.WeakReference

import uk.co.appoly.arcorelocation.LocationMarker
import uk.co.appoly.arcorelocation.LocationScene
import uk.co.appoly.arcorelocation.utils.RotatingNode

/**
 * Listens for clicks on its own widgets and for rotation gestures from mRotationDetector, which is
 * built with this activity as its listener.
 */
class ARGeoAdNewActivity : AppCompatActivity(), View.OnClickListener, RotationGestureDetector.OnRotationGestureListener {

    // UI Widgets
    private lateinit var tvUpdate: TextView

    private var rotatingNodeCube: RotatingTransformableNode? = null
    private var anchorNodeCube: AnchorNode? = null
    private var cubeRenderable: ModelRenderable? = null

    private var imageRenderable: ViewRenderable? = null
    private var ivImage: ImageView? = null
    private var viewJT: View? = null
    private var imageModelRenderable: ModelRenderable? = null
    /**
     * Ads kept from the intent extra, cleared and refilled by getBundleData on every location
     * result; setAdMarkers reads it by index.
     */
    var adList = ArrayList<DataList>()

    private var llRoot: LinearLayout? = null
    /**
     * Set once any floor ad finishes building; nothing in this class resets it.
     */
    private var isFloor: Boolean = false

    private var customBitmapJT: Bitmap? = null

    private var areAllMarkersLoaded = false

    // AR FRAGMENT
    private lateinit var arFragment: WritingArFragment

    /**
     * Shown by LocationAsyncTask before each location lookup and dismissed in getBundleData,
     * createArScene and setArVideo; it is reassigned whenever setupLoadingDialog runs.
     */
    lateinit var loadingDialog: AlertDialog

    private var locationScene: LocationScene? = null

    /**
     * Compared against the parsed OpenGL ES version string, so a device reporting 3.0 or higher
     * passes.
     */
    private val MIN_OPENGL_VERSION = 3.0

    /**
     * Created in createArScene and given an anchor only when an augmented image is fully tracked;
     * videoRenderable is assigned asynchronously, so it is uninitialized until its model load
     * completes.
     */
    private lateinit var videoAnchorNode: AnchorNode
    private lateinit var videoRenderable: ModelRenderable

    private lateinit var videoExternalTexture: ExternalTexture

    /**
     * The augmented image the video is anchored to; its index is matched against each frame's
     * updated images to decide between pause, resume and a new playback.
     */
    private var activeAugmentedImage: AugmentedImage? = null

    private lateinit var mediaPlayer: MediaPlayer

    /**
     * Reads mediaPlayer directly, so it must only be evaluated after setArVideo has created the
     * player.
     */
    private val isArVideoPlaying get() = mediaPlayer.isPlaying

    /**
     * Shared by every ad texture; it is built in initData, which onCreate runs before setAdMarkers
     * can be reached.
     */
    private lateinit var sampler: Texture.Sampler

    private var bitmapJT: Bitmap? = null

    private var jumbotronRenderable: ModelRenderable? = null

    private var isLoaded = false

    /**
     * Passed to AugmentedRealityLocationUtils.setupSession and set after a null session result, so
     * the next setup attempt reports that an install was already requested.
     */
    private var arCoreInstallRequested = false

    /**
     * Gets one entry per built ad shape, in texture-load completion order, with null for floor
     * ads; it is cleared on a manual update.
     */
    private var renderableList = ArrayList<ModelRenderable?>()

    /**
     * Starts as EMPTY_GEOLOCATION; setupSession compares against it to decide whether a location
     * lookup is still needed, and LocationAsyncTask replaces it with string coordinates.
     */
    private var userGeolocation = Geolocation.EMPTY_GEOLOCATION

    private var geoAdList = ArrayList<GeoAdModel>()

    /**
     * Index into geoAdList used by OnRotation; it starts at -1, so it must hold a valid index
     * before a rotation arrives.
     */
    private var clickedIndex = -1

    /**
     * Keeps setupSession, which runs on every resume, from starting more than one automatic
     * location lookup.
     */
    private var isLocationRequested = false

    private val mRotationDetector = RotationGestureDetector(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On an unsupported device the activity is already finishing, so no layout or fields are
        // set up; onPause and onDestroy guard their lateinit fields for this case.
        if (!checkIsSupportedDeviceOrFinish(this)) {
            return
        }

        setContentView(R.layout.activity_ar_geo_ad)
        tvUpdate = findViewById(R.id.tvUpdate)!!
        // arFragment is bound first because initData, setArVideo and setupSession all reach into
        // it; setupLoadingDialog precedes setArVideo, which dismisses the dialog.
        bindWidgetReference()
        bindWidgetEvents()
        setupLoadingDialog()
        init3dObject()
        initData()
        setArVideo()
        // Runs last so that, with permissions already granted, setupSession finds the fragment,
        // dialog and media player ready.
        checkAndRequestPermissions()
    }

    private fun init3dObject() {
        // Loads the jumbotron model asynchronously; jumbotronRenderable stays null until the
        // future completes, and a failure only shows a centered toast.
        ModelRenderable.builder()
            .setSource(this, R.raw.jumbotron_flipped)
            .build()
            .thenAccept { renderable ->
                com.lanlenor.retrofitlibs.Utils.LOG.d("AR_MODEL_RENDERABLE --> $renderable")
                jumbotronRenderable = renderable
            }.exceptionally {
                val toast = Toast.makeText(this, "Unable to load renderable", Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                // Returning null lets exceptionally complete the chain with a null value instead
                // of the error.
                null
            }
    }

    private fun setupLoadingDialog() {
        val builder = AlertDialog.Builder(this)
        val view: View = LayoutInflater.from(this).inflate(
            R.layout.loading_dialog,
            null
        )
        // The cast requires the inflated layout's root to be a LinearLayout; otherwise it throws
        // ClassCastException.
        builder.setView(view as LinearLayout)
        loadingDialog = builder.create()
        // Touches outside do not dismiss the dialog; it is closed in code once loading ends.
        loadingDialog.setCanceledOnTouchOutside(false)
    }

    private fun initData() {
        // Linear minification and repeating wrap are applied to every ad texture built in
        // setAdMarkers.
        sampler = Texture.Sampler.builder()
            .setMinFilter(Texture.Sampler.MinFilter.LINEAR)
            .setWrapMode(Texture.Sampler.WrapMode.REPEAT)
            .build()

        // Hides the plane discovery hint, its instruction view and the rendered planes; ads here
        // are anchored through LocationScene, not on detected planes.
        arFragment.planeDiscoveryController.hide()
        arFragment.planeDiscoveryController.setInstructionView(null)
        arFragment.arSceneView.planeRenderer.isVisible = false

        // Builds another dialog and assigns it to loadingDialog, replacing the one created earlier
        // in onCreate.
        setupLoadingDialog()
    }

    private fun bindWidgetEvents() {
        tvUpdate.setOnClickListener(this)
    }

    private fun bindWidgetReference() {
        // The cast throws ClassCastException if the layout's ux_fragment is not a
        // WritingArFragment.
        arFragment = supportFragmentManager.findFragmentById(R.id.ux_fragment) as WritingArFragment
    }

    override fun onBackPressed() {
        super.onBackPressed()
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

        // Sceneform needs API 24 (N) or newer; older devices get a toast, and the activity
        // finishes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Toast.makeText(
                activity,
                resources.getString(R.string.sceneform_requires_android_n),
                Toast.LENGTH_LONG
            ).show()
            activity.finish()
            return false
        }
        val openGlVersionString = (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .deviceConfigurationInfo
            .glEsVersion
        // glEsVersion is a string such as "3.2", which is parsed to 3.2 and compared with 3.0; a
        // device reporting "2.0" finishes the activity.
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

    override fun onResume() {
        super.onResume()

        // Runs on each resume, for example after returning from the permission dialog;
        // setupSession's null checks and isLocationRequested keep repeated runs from recreating
        // the session, the scene or the location lookup.
        checkAndRequestPermissions()

        MyApplication.setScreenTracking(
            this,
            resources.getString(R.string.ar_geo_ad_screen),
            "ARGeoAdActivity"
        )
    }

    override fun onPause() {
        super.onPause()
        // arFragment is lateinit and stays unset when onCreate returned early for an unsupported
        // device, so the pause is skipped then.
        if (::arFragment.isInitialized) {
            locationScene?.pause()
            arFragment.arSceneView.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // mediaPlayer is only created in setArVideo; the check avoids an uninitialized access when
        // onCreate ended early.
        if (::mediaPlayer.isInitialized) {
            mediaPlayer.release()
        }
    }

    /**
     * Check for location permissions and kick off session setup if permissions are granted
     */
    private fun checkAndRequestPermissions() {
        // Both permissions are required; if either is missing a request is made, and the result
        // comes back in onRequestPermissionsResult.
        if (!PermissionUtils.hasLocationAndCameraPermissions(this)) {
            // Request location permission, so that we can get the location of the device.
            // The result of this permission request is handled by onRequestPermissionsResult().
            PermissionUtils.requestCameraAndLocationPermissions(this)
        } else {
            // Permission already granted.
            // Kick off the process of "setting up" the AR environment.
            setupSession()
        }
    }

    /**
     * Sets up the ARCore session (requesting an ARCore install if needed) and the location scene,
     * resumes the AR elements and fetches the device location if it is not known yet.
     */
    private fun setupSession() {
        if (arFragment.arSceneView == null) {
            return
        }
        // A session is created only once; later calls reuse the one already attached to the scene
        // view.
        if (arFragment.arSceneView.session == null) {
            try {
                val session = AugmentedRealityLocationUtils.setupSession(this, arCoreInstallRequested)
                // A null session ends this attempt, and arCoreInstallRequested is set so the next
                // call, for example from onResume, passes true.
                if (session == null) {
                    arCoreInstallRequested = true
                    return
                }
                arFragment.arSceneView.setupSession(session)

            } catch (e: UnavailableException) {
                // An UnavailableException is handed to the utility, and the method then continues
                // to the location scene setup.
                AugmentedRealityLocationUtils.handleSessionException(this, e)
            }
        }

        if (locationScene == null) {

            // The location scene is created once per activity and bound to the scene view; its
            // anchors are refreshed on a 500 ms interval rather than whenever the device location
            // changes.
            locationScene = LocationScene(this, arFragment.arSceneView)
            locationScene!!.setMinimalRefreshing(true)
            locationScene!!.setOffsetOverlapping(true)
            locationScene!!.setRefreshAnchorsAsLocationChanges(false)
            locationScene!!.setAnchorRefreshInterval(500)
        }

        try {
            // Resumes the location scene and then the scene view; a CameraNotAvailableException
            // from resuming ends the activity.
            resumeArElementsTask.run()

        } catch (e: CameraNotAvailableException) {
            Toast.makeText(this, "Unable to get camera", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // The location task runs once here, while no location is known. Its result triggers
        // getBundleData and then marker rendering.
        if (userGeolocation == Geolocation.EMPTY_GEOLOCATION && !isLocationRequested) {
            isLocationRequested = true
            // The task holds only a weak reference to the activity, and it reads from
            // locationScene, which is non-null by this point.
            LocationAsyncTask(WeakReference(this)).execute(locationScene!!)
        }
    }

    /**
     * Built when the activity is constructed; locationScene is read only when the task runs, so
     * the ?. call skips it while the scene is still null.
     */
    private val resumeArElementsTask = Runnable {
        locationScene?.resume()
        arFragment.arSceneView.resume()
    }

    private fun createArScene() {

        // The media player decodes into the external texture's surface, and the same texture is
        // bound to the model's material, so video frames appear on the model.
        val texture = ExternalTexture()
        mediaPlayer.setSurface(texture.surface)
        videoExternalTexture = texture

        Utility.showToast(this, "VIDEO_EXTERNAL --> $videoExternalTexture")

        // The model loads asynchronously; videoRenderable is lateinit and is only assigned when
        // this future completes, so calling resumeArVideo before then would throw
        // UninitializedPropertyAccessException.
        ModelRenderable.builder()
            .setSource(this, R.raw.augmented_video_model)
            .build()
            .thenAccept { modelRenderable ->
                videoRenderable = modelRenderable
                Utility.showToast(this, "VIDEO_RENDERABLE --> $videoRenderable")
                videoRenderable.isShadowCaster = false
                videoRenderable.isShadowReceiver = false
                // The material parameter named videoTexture receives the external texture, which
                // was assigned above before this load began.
                videoRenderable.material.setExternalTexture("videoTexture", videoExternalTexture)
            }
            .exceptionally { throwable ->
                com.lanlenor.retrofitlibs.Utils.LOG.d("Could not create ModelRenderable" + throwable.message)
                null
            }
        // The anchor node joins the scene at once, but it has no anchor or renderable until
        // playbackArVideo gives it both.
        videoAnchorNode = AnchorNode()
        videoAnchorNode.setParent(arFragment.arSceneView.scene)
        loadingDialog.dismiss()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, results: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, results)
        // Any denial shows a toast and finishes the activity; only when no rationale should be
        // shown is another request made before finishing.
        if (!PermissionUtils.hasLocationAndCameraPermissions(this)) {
            Toast.makeText(
                this, R.string.camera_and_location_permission_request, Toast.LENGTH_LONG
            )
                .show()
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this)) {
                // Permission denied with checking "Do not ask again".
                PermissionUtils.requestCameraAndLocationPermissions(this)
            }
            finish()
        }
    }

    private fun setArVideo() {
        // The player must exist before createArScene routes its output to the external texture.
        mediaPlayer = MediaPlayer()
        arFragment.planeDiscoveryController.hide()
        arFragment.planeDiscoveryController.setInstructionView(null)
        // Disables plane rendering and light estimation for the AR view.
        arFragment.arSceneView.planeRenderer.isEnabled = false
        arFragment.arSceneView.setLightEstimationEnabled(false)
        createArScene()
        // Registers a per-frame listener; renderAds and attachMarkerToScene call
        // updateVenuesMarkers again, and each call adds another listener to the scene.
        updateVenuesMarkers()
        loadingDialog.dismiss()
    }

    fun loadAugmentedImageBitmap(imageName: String): Bitmap {
        // use closes the asset stream after decoding; imageName is a path inside the app's assets.
        assets.open(imageName).use { inputStream ->
            return BitmapFactory.decodeStream(inputStream)
        }
    }

    fun setupAugmentedImageDatabase(config: Config, session: Session): Boolean {
        try {
            // The database is created empty from the session, so numImages is 0 here; assigning it
            // to config takes effect only when that config is applied to the session.
            val augmentedImageDatabase = AugmentedImageDatabase(session)

            Utility.showToast(this, "DB --> ${augmentedImageDatabase.numImages}")
            config.augmentedImageDatabase = augmentedImageDatabase
            return true

        } catch (e: IllegalArgumentException) {
            com.lanlenor.retrofitlibs.Utils.LOG.d("Could not add bitmap to augmented image database" + e.message)
        } catch (e: IOException) {
            com.lanlenor.retrofitlibs.Utils.LOG.d("IO exception loading augmented image bitmap." + e.message)
        }

        // Reached only after one of the caught exceptions.
        return false
    }

    private fun getBundleData() {
        intent.extras
        // Cleared first so that each location result, including a manual update, rebuilds the list
        // instead of appending duplicates.
        adList.clear()
        // Without the ARAD extra no ads are rendered, but the loading dialog is still dismissed
        // below.
        if (intent.hasExtra("ARAD")) {
            val arAdlist = intent.getParcelableArrayListExtra<DataList>("ARAD")!!

            Log.d("United_Soccer_Coaches", "AR_AD -->" + arAdlist.size)
            LOG.d("AR_AD -->>> " + arAdlist.size)
            for (i in 0 until arAdlist.size) {
                // Only ads whose adtype is "5" are kept; for example, a list with types 1, 5 and 5
                // leaves two ads.
                if (arAdlist[i].adtype.equals("5", ignoreCase = true)) {
                    adList.add(arAdlist[i])
                }
            }
            renderAds()
        }
        loadingDialog.dismiss()
    }

    private fun renderAds() {
        areAllMarkersLoaded = false
        // Existing markers are removed so a refresh does not leave earlier ad positions in the
        // scene.
        locationScene!!.clearMarkers()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            setAdMarkers()

        updateVenuesMarkers()
    }

    private fun setAdMarkers() {
        // Each ad loads its texture and material asynchronously, so markers appear in completion
        // order; the loop index i is captured so setMarker still receives the ad's position in
        // adList.
        for (i in 0 until adList.size) {
            val dataList = adList[i]
            LOG.d("AR_SET_AD_MARKER --> ${adList[i].image}")
            LOG.d("AR_SET_AD_TYPE_LIST --> ${adList[i].adtype}")
            LOG.d("AR_SET_AD_TYPE --> ${dataList.adtype}")
            if (dataList.adtype.equals("5", ignoreCase = true)) {

                // The image field is parsed as a URI and loaded by Sceneform; the callbacks run
                // when loading completes, not inside this loop.
                Texture.builder()
                    .setSource(this, Uri.parse(dataList.image))
                    .setSampler(sampler)
                    .build()
                    .thenAccept { texture ->
                        MaterialFactory.makeOpaqueWithTexture(this, texture)
                            .thenAccept { material ->
                                lateinit var renderable: ModelRenderable
                                // Every shape is centered on its node's origin.
                                val vector = Vector3(0f, 0f, 0f)

                                // Shape matching ignores case and sizes are in meters; an unknown
                                // shape builds nothing and adds no marker.
                                if (dataList.shape.equals("box", ignoreCase = true)) {
                                    // A box is a fixed 0.2 m cube and ignores the ad's size
                                    // fields.
                                    renderable =
                                        ShapeFactory.makeCube(
                                            Vector3(0.2f, 0.2f, 0.2f), vector,
                                            material
                                        )

                                    Utility.showToast(this, "AR_Usc --> $renderable")

                                    setMarker(dataList, renderable, i)

                                } else if (dataList.shape.equals("pillar", ignoreCase = true)) {
                                    // A pillar takes width, height and length from the ad; for
                                    // example, "0.5", "2" and "0.5" give a 0.5 × 2 × 0.5 m block.
                                    renderable =
                                        ShapeFactory.makeCube(
                                            Vector3(
                                                dataList.width.toFloat(),
                                                dataList.height.toFloat(),
                                                dataList.length.toFloat()
                                            ), vector, material
                                        )
                                    setMarker(dataList, renderable, i)


                                } else if (dataList.shape.equals("sphere", ignoreCase = true)) {
                                    // The radius is half the diameter; for example, "0.6" gives a
                                    // sphere of radius 0.3 m.
                                    renderable =
                                        ShapeFactory.makeSphere(
                                            dataList.diameter.toFloat() / 2,
                                            vector, material
                                        )
                                    setMarker(dataList, renderable, i)

                                } else if (dataList.shape.equals("sign", ignoreCase = true)) {
                                    // A sign is a flat panel, width by height, with zero depth.
                                    renderable =
                                        ShapeFactory.makeCube(
                                            Vector3(
                                                dataList.width.toFloat(),
                                                dataList.height.toFloat(),
                                                0f
                                            ), vector, material
                                        )
                                    setMarker(dataList, renderable, i)

                                } else if (dataList.shape.equals("floor", ignoreCase = true)) {
                                    // A floor ad stores its shape in imageModelRenderable instead
                                    // of a marker renderable.
                                    imageModelRenderable = ShapeFactory.makeCube(
                                        Vector3(
                                            dataList.width.toFloat(),
                                            dataList.height.toFloat(),
                                            0f
                                        ), vector, material
                                    )
                                    isFloor = true
                                    // With a null renderable, setMarker only records null in
                                    // renderableList, so no marker is placed for a floor ad.
                                    setMarker(dataList, null, i)

                                }

                            }
                    }
            }
        }
    }

    private fun ARGBBitmap(bitmap: Bitmap): Bitmap {
        // Returns a new mutable ARGB_8888 copy and leaves the input bitmap as it is.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true)
    }

    private fun setMarker(dataList: DataList, renderable: ModelRenderable?, i: Int) {
        try {
            // The renderable is recorded before the null check, so floor ads still take a slot.
            renderableList.add(renderable)
            if (renderable != null) {
                val venueNode = setVenueNode(dataList, renderable)
                // Coordinates come from the ad's lng, lat and altitude strings; a value that is
                // not a number throws, and the catch logs it and skips just this ad.
                attachMarkerToScene(
                    LocationMarker(dataList.lng.toDouble(), dataList.lat.toDouble(), dataList.altitude.toDouble(),
                        venueNode
                    ), dataList, i, venueNode
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    private fun attachMarkerToScene(
        locationMarker: LocationMarker,
        venueData: DataList,
        index: Int,
        venueNode: Node
    ) {
        // Adding to mLocationMarkers makes LocationScene track and anchor the marker.
        locationScene?.let { locationScene ->
            locationScene.mLocationMarkers?.add(locationMarker)
        }
        // Tapping the marker's node opens the ad's website dialog.
        locationMarker.node.setOnTapListener { hitTestResult, motionEvent ->
            showAdDialog(venueData)
        }

        locationMarker.anchorNode?.let { anchorNode ->
            anchorNode.isEnabled = true
        }

        // refreshAnchors gives the new marker an anchor node before it is used below as the venue
        // node's parent; setCenterMarker then makes this marker the scene's center marker.
        locationScene!!.refreshAnchors()

        locationScene!!.setCenterMarker(locationMarker)


        // pos1 combines the user's latitude with the ad's longitude, so pos1 to pos2 spans only
        // latitude (north–south) and pos1 to pos3 spans only longitude (east–west).
        val pos1 = LatLng(userGeolocation.latitude!!.toDouble(), venueData.lng.toDouble())
        val pos2 = LatLng(venueData.lat.toDouble(), venueData.lng.toDouble())
        // Distances are in meters and never negative; for example, an ad 0.001° of latitude north
        // of the user on the same meridian gives about 111 m for z and 0 for x.
        val zDistance = SphericalUtil.computeDistanceBetween(
            pos1,
            pos2
        ).toFloat()

        val pos3 = LatLng(userGeolocation.latitude!!.toDouble(), userGeolocation.longitude!!.toDouble())
        val xDistance = SphericalUtil.computeDistanceBetween(
            pos1,
            pos3
        ).toFloat()

        val height: Float = venueData.altitude.toFloat()
        // x is the east–west distance, y is the ad's altitude field and z is the north–south
        // distance, all relative to the marker's anchor node set as parent below.
        venueNode.localPosition = Vector3(xDistance, height, zDistance)
        // The node is added to the scene and then reparented under the marker's anchor node;
        // setParent moves it, so its local position is taken relative to the anchor.
        arFragment.arSceneView.scene.addChild(venueNode)
        venueNode.setParent(locationMarker.anchorNode)
        Utility.showToast(this, "AR_Child_add-->" + venueData.title)


        // setVenueNode always returns a RotatingNode, so the cast succeeds and the animation
        // starts.
        val rotatingNode = venueNode as? RotatingNode
        rotatingNode!!.startAnimation()

        isLoaded = false
        updateVenuesMarkers()
    }

    private fun showAdDialog(venueData: DataList) {
        // Builds a dialog anchored at the bottom that covers 75% of the screen height; for
        // example, a 2400 px tall display gives an 1800 px window.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.dialog_web_view)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val window: Window? = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (height * .75).toInt())
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.windowAnimations = R.style.SlideDialogTheme
        // The window stays non-focusable while it is shown, so the immersive flags below apply
        // without the system bars returning; the flag is cleared after show so the page can take
        // input.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        val webView: WebView = dialog.findViewById(R.id.webView)!!
        val progressBar: ProgressBar = dialog.findViewById(R.id.progressBar)!!
        // JavaScript is enabled for the ad's page, and the progress bar hides once a page finishes
        // loading.
        webView.settings.javaScriptEnabled = true
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
            }
        }
        webView.loadUrl(venueData.website)

        dialog.show()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }


    private fun computeNewScaleModifierBasedOnDistance(
        locationMarker: LocationMarker,
        distance: Int
    ) {
        // A scale of -1 from the utility detaches the marker instead of scaling it; any other
        // value becomes the marker's scaleModifier.
        when (val cappedScaleModifier =
            AugmentedRealityLocationUtils.getScaleModifierBasedOnRealDistance(distance)) {
            -1f -> detachMarker(locationMarker)
            else -> {
                locationMarker.scaleModifier = cappedScaleModifier
                Utility.showToast(this, "ScaleModifier --> ${locationMarker.scaleModifier}")
            }
        }
    }

    private fun detachMarker(locationMarker: LocationMarker) {
        // The ARCore anchor is detached first so it stops being tracked; then the node is disabled
        // and the marker's reference dropped, which leaves anchorNode null for later checks.
        val anchorNode = locationMarker.anchorNode
        anchorNode?.let { anchorNode ->
            anchorNode.anchor?.detach()
        }

        anchorNode?.isEnabled = false
        locationMarker.anchorNode = null

    }


    private fun setVenueNode(venueData: DataList, renderable: ModelRenderable): Node {
        val venueNode = RotatingNode()

        venueNode.renderable = renderable

        // Rotate object based on venueData
        if (venueData.rotation.toFloat() > 0f) {
            // Degrees per second is rotation × 360 / 60, so a rotation of 1 gives one full turn
            // per minute (6°/s) and a rotation of 10 gives 60°/s.
            venueNode.setDegreesPerSecond(((venueData.rotation.toFloat()) * (360) / (60)))
            venueNode.resumeAnimation()

            LOG.d("AD_MARKER_RANDERABLE --> ${venueNode.renderable}")

        } else {
            // A rotation of 0 or less keeps the node still.
            venueNode.pauseAnimation()
        }

        return venueNode
    }

    private fun updateVenuesMarkers() {
        // Runs on every scene update; an update without an ARCore frame is skipped.
        arFragment.arSceneView.scene.addOnUpdateListener { frameTime ->
            val frame = arFragment.arSceneView.arFrame
            if (frame == null) {
                return@addOnUpdateListener
            }

            val updatedAugmentedImages =
                frame.getUpdatedTrackables(AugmentedImage::class.java)
            // Updated images no longer in full tracking (for example, at their last known pose)
            // pause the video if one of them is the active image, hiding the node and pausing the
            // player together.
            val trackingAugmentedImages = updatedAugmentedImages.filter { augmentedImage ->
                augmentedImage.trackingMethod != AugmentedImage.TrackingMethod.FULL_TRACKING
            }

            activeAugmentedImage?.let { activeAugmentedImage ->
                if (isArVideoPlaying) {
                    trackingAugmentedImages.find { augmentedImage ->
                        augmentedImage.index == activeAugmentedImage.index
                    }?.let {
                        pauseArVideo()
                    }
                }
            }

            val trackedAugmentedImages = updatedAugmentedImages.filter { augmentedImage ->
                augmentedImage.trackingMethod == AugmentedImage.TrackingMethod.FULL_TRACKING
            }

            // With no fully tracked image the update ends here, and a paused video stays paused.
            if (trackedAugmentedImages.isEmpty()) return@addOnUpdateListener

            // If the active image is still fully tracked, playback only resumes when it is paused;
            // no new video is started.
            activeAugmentedImage?.let { activeAugmentedImage ->
                trackedAugmentedImages.find { augmentedImage ->
                    augmentedImage.index == activeAugmentedImage.index
                }?.let {
                    if (!isArVideoPlaying) {
                        resumeArVideo()
                    }
                    return@addOnUpdateListener
                }
            }

            // Play the video on the first fully tracked augmented image
            trackedAugmentedImages.firstOrNull()?.let { augmentedImage ->
                try {
                    // Exceptions from the asset or the player are logged, so a missing video for
                    // one image does not stop the listener.
                    playbackArVideo(augmentedImage)
                } catch (ex: Exception) {
                    LOG.d("Could not play video [${augmentedImage.name}]$ex")
                }
            }
        }
    }

    private fun playbackArVideo(augmentedImage: AugmentedImage) {
        com.lanlenor.retrofitlibs.Utils.LOG.d("playbackVideo = ${augmentedImage.name}")

        Utility.showToast(this, "PLAY_BACK_VIDEO --> ${augmentedImage.name}")

        // The video asset has the same name as the augmented image; reset clears the previous
        // source before setDataSource, and use closes the descriptor afterwards.
        assets.openFd(augmentedImage.name).use { descriptor ->
            mediaPlayer.reset()
            mediaPlayer.setDataSource(descriptor)
        }

        mediaPlayer.isLooping = true
        // prepare runs synchronously inside the frame listener before playback starts.
        mediaPlayer.prepare()
        mediaPlayer.start()

        (videoAnchorNode.anchor)?.detach()

        // The previous anchor is detached above, and a new one is made at the image center; x and
        // z scale match the image's extents, so a 0.3 × 0.2 m image gives a scale of (0.3, 1,
        // 0.2).
        videoAnchorNode.anchor = augmentedImage.createAnchor(augmentedImage.centerPose)
        videoAnchorNode.localScale = Vector3(
            augmentedImage.extentX, // ExtentX is in meters (1f unit = 1m).
            1f,
            augmentedImage.extentZ  // ExtentZ is in meters (1f unit = 1m).
        )
        activeAugmentedImage = augmentedImage

        // The renderable is attached only after the first video frame arrives, and the listener
        // removes itself so later frames do not set it again.
        videoExternalTexture.surfaceTexture.setOnFrameAvailableListener {
            // Show the video node once the first frame is available.
            it.setOnFrameAvailableListener(null)

            videoAnchorNode.setRenderable(videoRenderable)
        }
    }

    private fun pauseArVideo() {
        // The renderable is removed before pausing, so the node shows nothing while the player is
        // paused.
        videoAnchorNode.setRenderable(null)
        mediaPlayer.pause()
    }

    private fun resumeArVideo() {
        mediaPlayer.start()
        videoAnchorNode.setRenderable(videoRenderable)
    }

    private fun dismissArVideo() {
        // Detaches the anchor, hides the node, resets the player and clears activeAugmentedImage,
        // so the next tracked image starts a fresh playback.
        videoAnchorNode.anchor?.detach()
        videoAnchorNode.setRenderable(null)
        activeAugmentedImage = null
        mediaPlayer.reset()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> onBackPressed()

            R.id.tvUpdate -> {
                // A manual update reruns the location lookup, whose result calls getBundleData and
                // renderAds; renderableList is cleared here because the task's result is delivered
                // on the main thread after this handler returns.
                areAllMarkersLoaded = false
                isLoaded = false
                LocationAsyncTask(WeakReference(this)).execute(locationScene!!)
                renderableList.clear()
            }
        }
    }

    /**
     * Reads the device location off the main thread and hands it back to the activity through a
     * weak reference.
     */
    class LocationAsyncTask(private val activityWeakReference: WeakReference<ARGeoAdNewActivity>) :
        AsyncTask<LocationScene, Void, List<Double>>() {

        override fun doInBackground(vararg locationScene: LocationScene): List<Double> {
            // Only the first scene passed to execute is read.
            val deviceLocation = locationScene[0].deviceLocation
            var currentLatitude: Double? = null
            var currentLongitude: Double? = null
            if (deviceLocation != null) {
                val location = deviceLocation.currentBestLocation
                if (location != null) {
                    currentLatitude = location.latitude
                    currentLongitude = location.longitude
                }
            }

            // Missing coordinates fall back to fixed values, so the result always holds two
            // numbers, even before a location fix is available.
            if (currentLatitude == null) {
                currentLatitude = 22.3215746
            }
            if (currentLongitude == null) {
                currentLongitude = 70.7669422
            }

            com.lanlenor.retrofitlibs.Utils.LOG.d("CURRENT--> $currentLatitude")
            com.lanlenor.retrofitlibs.Utils.LOG.d("CURRENT--> $currentLongitude")

            // Latitude comes first, then longitude; onPostExecute reads them in that order.
            return listOf(currentLatitude, currentLongitude)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Runs on the main thread before doInBackground; the dialog is later dismissed by
            // getBundleData.
            activityWeakReference.get()!!.loadingDialog.show()
        }


        override fun onPostExecute(geolocation: List<Double>) {
            // Coordinates are stored as strings in Geolocation; userGeolocation must be set before
            // getBundleData, because attachMarkerToScene reads its latitude and longitude.
            activityWeakReference.get()!!.userGeolocation =
                Geolocation(geolocation[0].toString(), geolocation[1].toString())

            activityWeakReference.get()!!.getBundleData()
            super.onPostExecute(geolocation)
        }
    }

    override fun OnRotation(rotationDetector: RotationGestureDetector?) {
        val angle: Float = rotationDetector!!.angle
        // The gesture angle becomes a rotation about the vertical y axis; Quaternion.axisAngle
        // takes degrees.
        geoAdList[clickedIndex].locationMarker.node.localRotation = Quaternion.axisAngle(Vector3(0f, 1f, 0.0f), angle)
    }

    /**
     * Ray cast from the center of the screen
     */
    private fun getCenterRay(): Ray {
        // Uses the content view's size; for example, a 1080 × 1920 view gives a ray through (540,
        // 960).
        val rootView = findViewById<View>(android.R.id.content)!!
        return arFragment.arSceneView.scene.camera.screenPointToRay(rootView.width / 2f, rootView.height / 2f)
    }

    private fun screenCenter(): Vector3 {
        val rootView = findViewById<View>(android.R.id.content)!!
        // Gives the same midpoint with z set to 0, for example (540, 960, 0) on a 1080 × 1920
        // view.
        return Vector3((rootView.width / 2f), (rootView.height / 2f), 0f)
    }
}
