/*
 * Shows advertisements as 3D shapes anchored to map coordinates in an ARCore camera view, placed
 * through the arcorelocation LocationScene. onResume checks permissions, then setupSession creates
 * the AR session and LocationScene once and starts LocationAsyncTask. That task polls the scene
 * until a device location exists, then calls getBundleData to read the ads from the intent. Each
 * ad image becomes a texture, a material and a shape, and setMarker counts every finished ad in
 * renderableList. Once that count reaches the total, areAllMarkersLoaded lets the scene update
 * listener run a single processFrame pass. Tapping a marker either opens the ad's website in a
 * bottom dialog or, for jumbotron renderables, pins the node in front of the camera and pauses its
 * spin.
 */
package com.lanlenor.usc.ui.MapActivity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.lanlenor.retrofitlibs.Utils.LOG
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.model.bean.AdList
import com.lanlenor.usc.ui.MapActivity.Class.AugmentedRealityLocationUtils
import com.lanlenor.usc.ui.MapActivity.Class.Geolocation
import com.lanlenor.usc.ui.MapActivity.Class.PermissionUtils
import com.lanlenor.usc.ui.MapActivity.Class.RotationGestureDetector
import com.lanlenor.usc.ui.MapActivity.Class.WritingArFragment
import com.lanlenor.usc.ui.MapActivity.models.ARScheduleModel
import com.lanlenor.usc.ui.MapActivity.models.GeoAdModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.ar.core.TrackingState
import com.google.ar.core.exceptions.CameraNotAvailableException
import com.google.ar.core.exceptions.UnavailableException
import com.google.ar.sceneform.HitTestResult
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.QuaternionEvaluator
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ShapeFactory
import com.google.ar.sceneform.rendering.Texture
import com.google.ar.sceneform.ux.TransformableNode

import java.lang.ref.WeakReference

import uk.co.appoly.arcorelocation.LocationMarker
import uk.co.appoly.arcorelocation.LocationScene

/**
 * Also acts as the click listener for tvUpdate and ivBack. Most fields below are shared state that
 * the asynchronous texture, location and tap callbacks read and write.
 */
class ARAdNewActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var arFragment: WritingArFragment
    /**
     * Created once in setupSession and reused across resumes. The !! uses elsewhere assume
     * setupSession has already run.
     */
    private var locationScene: LocationScene? = null
    /**
     * Filled asynchronously by init3dObject and stays null if the model fails to load.
     */
    private var jumbotronRenderable: ModelRenderable? = null
    /**
     * Only the "floor" shape writes this field; setMarker's parameter of the same name shadows it.
     */
    private var imageModelRenderable: ModelRenderable? = null
    /**
     * LocationAsyncTask.onPreExecute shows it and getBundleData dismisses it at its end, so it
     * stays up for the whole location wait.
     */
    lateinit var loadingDialog: AlertDialog
    private lateinit var tvUpdate: TextView
    /**
     * Built in initData and shared by every ad image texture, so initData must run before
     * setAdMarkers.
     */
    private lateinit var sampler: Texture.Sampler
    private var eventId: String? = null
    private var sportId: String? = null
    private var scoreType: String? = null
    /**
     * Its size is added to adList.size in setMarker's completion check.
     */
    private var arScheduleList = ArrayList<ARScheduleModel>()
    /**
     * Holds only entries whose adtype is "5" and is refilled by getBundleData on each location
     * fix.
     */
    var adList = ArrayList<AdList.DataList>()
    private val MIN_OPENGL_VERSION = 3.0
    /**
     * Read by the scene update listener as a gate. setMarker sets it true when every ad has been
     * counted; renderAds and the update button reset it.
     */
    private var areAllMarkersLoaded = false
    private var isFloor = false
    /**
     * Resumes the location scene first and then the scene view. ArSceneView.resume can throw
     * CameraNotAvailableException, which setupSession catches around the call.
     */
    private val resumeArElementsTask = Runnable {
        locationScene?.resume()
        arFragment.getArSceneView().resume()
    }
    /**
     * Becomes true after a null session, so the next setupSession call passes true to
     * AugmentedRealityLocationUtils.setupSession.
     */
    private var arCoreInstallRequested = false
    /**
     * Gets one entry per setMarker call, nulls included, so failed or unsupported ads still count
     * toward the completion total.
     */
    private var renderableList = ArrayList<ModelRenderable?>()
    private var isUpdate = true
    /**
     * Stays EMPTY_GEOLOCATION until the first fix, which stops setupSession from starting another
     * location task on later resumes.
     */
    private var userGeolocation = Geolocation.EMPTY_GEOLOCATION
    /**
     * Holds only the animator made by the most recent rotateNode call.
     */
    private var rotator: ObjectAnimator? = null
    /**
     * Marker nodes whose renderable is in this list get the jumbotron tap behaviour in
     * attachMarkerToScene. createImageFromScore and setTexturesInJumbotron index it by position.
     */
    private var jumbotronRenderableList = ArrayList<ModelRenderable>()
    /**
     * Spin period in milliseconds. setVenueNode writes it right before rotateNode reads it.
     */
    private var animationDuration: Long = 0
    /**
     * Jumbotron markers paired with their ad and a selection flag; the tap listener searches it to
     * set clickedIndex.
     */
    internal var geoAdList = ArrayList<GeoAdModel>()
    /**
     * Index into geoAdList of the selected jumbotron, or -1 when none is selected.
     */
    internal var clickedIndex = -1
    private var degreesPerSecond = 90.0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checking for Supported device
        if (!checkIsSupportedDeviceOrFinish(this)) {
            // An unsupported device has already been finished, so returning here leaves the
            // activity without a layout.
            return
        }
        setContentView(R.layout.activity_ar_geo_ad)

        tvUpdate = findViewById(R.id.tvUpdate)!!

        // The fragment and view references must be bound before initData touches arFragment.
        bindWidgetReference()
        bindWidgetEvents()
        // The model loads asynchronously, so jumbotronRenderable can still be null while later
        // setup runs.
        init3dObject()
        initData()
    }

    /**
     * Loads the raw model asynchronously. On failure it shows a centred toast, and the
     * exceptionally stage returns null so the future completes normally.
     */
    private fun init3dObject() {
        ModelRenderable.builder()
            .setSource(this, R.raw.jumbotron_flipped)
            .build()
            .thenAccept { updatedRenderable ->
                jumbotronRenderable = updatedRenderable
            }
            .exceptionally { throwable ->
                val toast =
                    Toast.makeText(this, "Unable to load renderable", Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                null
            }
    }

    /**
     * Builds a loading dialog that a tap outside cannot dismiss. The inflated root must be a
     * LinearLayout or the cast throws.
     */
    @SuppressLint("InflateParams")
    private fun setupLoadingDialog() {
        val alertDialog = AlertDialog.Builder(this).apply {
            val view = LayoutInflater.from(this@ARAdNewActivity).inflate(R.layout.loading_dialog, null)
            setView(view as LinearLayout)
        }
        loadingDialog = alertDialog.create().apply { setCanceledOnTouchOutside(false) }
    }

    /*Setting up the texture sampler, hiding plane discovery and preparing the loading dialog*/
    private fun initData() {
        // Ad textures use linear minification and repeat wrapping.
        sampler = Texture.Sampler.builder()
            .setMinFilter(Texture.Sampler.MinFilter.LINEAR)
            .setWrapMode(Texture.Sampler.WrapMode.REPEAT).build()
        // Markers here are positioned by LocationScene rather than on detected planes, so the
        // plane discovery hint, its instruction view and the plane visuals are all hidden.
        arFragment.getPlaneDiscoveryController().hide()
        arFragment.getPlaneDiscoveryController().setInstructionView(null)
        arFragment.getArSceneView().getPlaneRenderer().setVisible(false)
        setupLoadingDialog()
    }

    private fun bindWidgetEvents() {
        tvUpdate.setOnClickListener(this)
    }

    private fun bindWidgetReference() {
        // The cast throws if the ux_fragment container holds anything other than a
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
    private fun checkIsSupportedDeviceOrFinish(activity: Activity): Boolean {
        // Below Android N the user gets a toast, the activity finishes, and false tells onCreate
        // to stop.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            Toast.makeText(
                activity,
                resources.getString(R.string.sceneform_requires_android_n),
                Toast.LENGTH_LONG
            )
                .show()
            activity.finish()
            return false
        }
        val openGlVersionString =
            (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                .deviceConfigurationInfo
                .glEsVersion
        // The GL ES version string is parsed as a number. For example, "3.2" passes the 3.0
        // minimum, while "2.0" shows a toast and finishes the activity.
        if (java.lang.Double.parseDouble(openGlVersionString) < MIN_OPENGL_VERSION) {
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
        // Runs on every resume. When permissions are present it goes straight into setupSession,
        // which can be repeated safely because it only creates what is still missing.
        checkAndRequestPermissions()
        MyApplication.setScreenTracking(
            this,
            resources.getString(R.string.ar_geo_ad_screen),
            "ARGeoAdActivity"
        )
    }

    override fun onPause() {
        super.onPause()
        // Mirrors resumeArElementsTask, pausing the location scene before the scene view.
        locationScene?.pause()
        arFragment.getArSceneView().pause()
    }

    /**
     * Make sure we have correct access permission for Camera and Location
     */
    private fun checkAndRequestPermissions() {
        // If either permission is missing, a request is made and session setup waits for a later
        // resume.
        if (!PermissionUtils.hasLocationAndCameraPermissions(this)) {
            PermissionUtils.requestCameraAndLocationPermissions(this)
        } else {
            setupSession()
        }
    }

    /**
     * Set up the session
     */
    private fun setupSession() {
        if (arFragment.getArSceneView() == null) {
            return
        }

        // The AR session is created only once; later resumes skip straight to resuming.
        if (arFragment.getArSceneView().getSession() == null) {
            try {
                val session =
                    AugmentedRealityLocationUtils.setupSession(this, arCoreInstallRequested)
                // A null result leaves the scene view without a session and returns early, and the
                // flag makes the next attempt pass true.
                if (session == null) {
                    arCoreInstallRequested = true
                    return
                } else {
                    arFragment.getArSceneView().setupSession(session)
                }
            } catch (e: UnavailableException) {
                // Errors go to the utility, and setup continues to the LocationScene step.
                AugmentedRealityLocationUtils.handleSessionException(this, e)
            }

        }

        if (locationScene == null) {

            // Scene objects farther than 200 meters from the camera are clipped.
            arFragment.getArSceneView().getScene().getCamera().setFarClipPlane(200.0f)
            locationScene = LocationScene(this, arFragment.getArSceneView())
            // setMarker reapplies minimal refreshing and the no-refresh-on-location-change setting
            // once all markers are loaded.
            locationScene!!.setMinimalRefreshing(true)
            locationScene!!.setOffsetOverlapping(true)
            locationScene!!.setRefreshAnchorsAsLocationChanges(false)
            locationScene!!.setAnchorRefreshInterval(50000)
        }

        try {
            // A camera failure shows a toast and finishes before any location task starts.
            resumeArElementsTask.run()
        } catch (e: CameraNotAvailableException) {
            Toast.makeText(this, "Unable to get camera", Toast.LENGTH_LONG).show()
            finish()
            return
        }
        // Only the first fix is fetched from here; later refreshes come from the tvUpdate button.
        if (userGeolocation == Geolocation.EMPTY_GEOLOCATION)
            LocationAsyncTask(WeakReference(this)).execute(
                locationScene!!
            )
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        results: IntArray
    ) {
        // The request code and results are ignored and permissions are checked again directly. If
        // they are still missing, a toast is shown, the settings screen opens when PermissionUtils
        // says no rationale should be shown, and the activity finishes.
        if (!PermissionUtils.hasLocationAndCameraPermissions(this)) {
            Toast.makeText(
                this,
                R.string.camera_and_location_permission_request,
                Toast.LENGTH_LONG
            )
                .show()
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this)) {
                PermissionUtils.launchPermissionSettings(this)
            }
            finish()
        }
    }

    /**
     * Called from LocationAsyncTask.onPostExecute once a fix exists. It keeps only entries of the
     * "ARAD" extra whose adtype is "5" (case-insensitive) and renders them. Without the extra no
     * ads are drawn, but the loading dialog is still dismissed.
     */
    private fun getBundleData() {
        intent.extras
        adList.clear()
        val intent = intent
        if (intent.hasExtra("ARAD")) {
            val data = intent.getParcelableArrayListExtra<AdList.DataList>("ARAD")

            LOG.d("AR_AD -->>> " + data!!.size)
            for (i in 0 until data.size) {
                if (data[i].adtype.equals("5", ignoreCase = true)) {
                    adList.add(data[i])
                }
            }
            renderAds()
        }
        loadingDialog.dismiss()
    }

    private fun renderAds() {
        // The order matters. The completion flag is cleared first so the update listener stays
        // idle, old markers are dropped, the asynchronous shape builds start, and then the update
        // listener is registered.
        areAllMarkersLoaded = false
        locationScene!!.clearMarkers()
        setAdMarkers()
        updateVenuesMarkers()
    }

    /**
     * Each ad runs a chain of futures: a texture from the image URL using the shared sampler, then
     * an opaque material, then a shape chosen by ad.shape. Markers finish in download order, not
     * list order.
     */
    private fun setAdMarkers() {
        LOG.d("AD_LIST_SIZE --> " + adList.size)
        for (i in adList.indices) {
            val ad = adList[i]
            if (ad.adtype.equals("5", ignoreCase = true)) {

                Texture.builder()
                    .setSource(this, Uri.parse(ad.image))
                    .setSampler(sampler)
                    .build()
                    .thenAccept { texture ->
                        MaterialFactory.makeOpaqueWithTexture(this, texture)
                            .thenAccept { material ->
                                val cubeSize = Vector3(0f, 0f, 0f)

                                LOG.d("SHAPE_ -->${ad.shape}")

                                // Both "box" and "pillar" build a cube sized by the ad's width,
                                // height and length.
                                if (ad.shape.equals("box", true)) {
                                    val renderable = ShapeFactory.makeCube(
                                        Vector3(
                                            ad.width.toFloat(),
                                            ad.height.toFloat(),
                                            ad.length.toFloat()
                                        ), cubeSize, material
                                    )
                                    setMarker(ad, renderable, i)
                                } else if (ad.shape.equals(
                                        "pillar",
                                        true
                                    )
                                ) {
                                    val renderable = ShapeFactory.makeCube(
                                        Vector3(
                                            ad.width.toFloat(),
                                            ad.height.toFloat(),
                                            ad.length.toFloat()
                                        ), cubeSize, material
                                    )
                                    setMarker(ad, renderable, i)
                                } else if (ad.shape.equals(
                                        "sphere",
                                        true
                                    )
                                ) {
                                    // The radius is half the diameter; for example, a diameter of
                                    // 3 gives a radius of 1.5.
                                    val renderable = ShapeFactory.makeSphere(
                                        ad.diameter.toFloat() / 2,
                                        cubeSize,
                                        material
                                    )
                                    setMarker(ad, renderable, i)
                                } else if (ad.shape.equals("sign", true)) {
                                    // A "sign" is a flat cube with zero depth.
                                    val renderable = ShapeFactory.makeCube(
                                        Vector3(ad.width.toFloat(), ad.height.toFloat(), 0.0f),
                                        cubeSize,
                                        material
                                    )
                                    setMarker(ad, renderable, i)
                                } else if (ad.shape.equals("floor", true)) {
                                    // A "floor" stores its flat cube in the field and sets
                                    // isFloor, but passes null to setMarker. The ad is counted,
                                    // but no marker is attached.
                                    imageModelRenderable = ShapeFactory.makeCube(
                                        Vector3(ad.width.toFloat(), ad.height.toFloat(), 0.0f),
                                        cubeSize,
                                        material
                                    )
                                    isFloor = true
                                    setMarker(ad, null, i)
                                } else {
                                    // Unknown shapes still call setMarker with null so the
                                    // completion count can be reached.
                                    setMarker(ad, null, i)
                                }
                            }

                    }
                    .exceptionally { throwable ->
                        setMarker(ad, null, i)
                        null
                    }
            }
        }
    }

    /**
     * Renders a LinearLayout offscreen. Measuring with UNSPECIFIED gives its natural size, layout
     * places it at that size, and the drawing cache is captured into a bitmap before the cache is
     * turned off. The bitmap becomes the material on slots 4 and 2 of the jumbotron renderable at
     * index i, which must already exist.
     */
    private fun createImageFromScore(llRoot: LinearLayout, i: Int) {
        llRoot.setDrawingCacheEnabled(true)
        llRoot.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        llRoot.layout(0, 0, llRoot.getMeasuredWidth(), llRoot.getMeasuredHeight())

        llRoot.buildDrawingCache(true)
        val bitmap = Bitmap.createBitmap(llRoot.drawingCache)
        llRoot.setDrawingCacheEnabled(false) // clear drawing cache

        // The SDK check matches the Android N minimum already enforced at startup.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Texture.builder().setSource(bitmap).build()
                .thenAccept { texture ->
                    MaterialFactory.makeOpaqueWithTexture(this, texture)
                        .thenAccept { material ->
                            jumbotronRenderableList[i].setMaterial(4, material)
                            jumbotronRenderableList[i].setMaterial(2, material)
                        }
                }
        }
    }

    /**
     * Starts seven independent Glide loads, one per image field of the schedule, each cached on
     * disk. When ready, each is applied to its own material slot of jumbotronRenderableList[i], in
     * whatever order the loads finish. The try only covers starting the loads, not exceptions
     * raised later inside the callbacks.
     */
    private fun setTexturesInJumbotron(
        arScheduleModel: ARScheduleModel,
        i: Int
    ) {
        try {
            Glide.with(this)
                .asBitmap()
                .load(arScheduleModel.side1image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            // The bitmap is copied to ARGB_8888 before it becomes a texture.
                            Texture.builder().setSource(ARGBBitmap(resource)).build().thenAccept { texture ->
                                MaterialFactory.makeOpaqueWithTexture(this@ARAdNewActivity, texture)
                                    .thenAccept { material ->
                                        jumbotronRenderableList[i].setMaterial(4, material)
                                    }
                            }
                        }
                    }
                })

            Glide.with(this)
                .asBitmap()
                .load(arScheduleModel.side2image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            Texture.builder().setSource(ARGBBitmap(resource)).build().thenAccept { texture ->
                                MaterialFactory.makeOpaqueWithTexture(this@ARAdNewActivity, texture)
                                    .thenAccept { material ->
                                        jumbotronRenderableList[i].setMaterial(3, material)
                                    }
                            }
                        }
                    }
                })

            Glide.with(this)
                .asBitmap()
                .load(arScheduleModel.side3image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            Texture.builder().setSource(ARGBBitmap(resource)).build().thenAccept { texture ->
                                MaterialFactory.makeOpaqueWithTexture(this@ARAdNewActivity, texture)
                                    .thenAccept { material ->
                                        jumbotronRenderableList[i].setMaterial(2, material)
                                    }
                            }
                        }
                    }
                })

            Glide.with(this)
                .asBitmap()
                .load(arScheduleModel.side4image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            Texture.builder().setSource(ARGBBitmap(resource)).build().thenAccept { texture ->
                                MaterialFactory.makeOpaqueWithTexture(this@ARAdNewActivity, texture)
                                    .thenAccept { material ->
                                        jumbotronRenderableList[i].setMaterial(5, material)
                                    }
                            }
                        }
                    }
                })

            Glide.with(this)
                .asBitmap()
                .load(arScheduleModel.toplineimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            Texture.builder().setSource(ARGBBitmap(resource)).build().thenAccept { texture ->
                                MaterialFactory.makeOpaqueWithTexture(this@ARAdNewActivity, texture)
                                    .thenAccept { material ->
                                        jumbotronRenderableList[i].setMaterial(6, material)
                                    }
                            }
                        }
                    }
                })

            Glide.with(this)
                .asBitmap()
                .load(arScheduleModel.bottomlineimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            Texture.builder().setSource(ARGBBitmap(resource)).build().thenAccept { texture ->
                                MaterialFactory.makeOpaqueWithTexture(this@ARAdNewActivity, texture)
                                    .thenAccept { material ->
                                        jumbotronRenderableList[i].setMaterial(7, material)
                                    }
                            }
                        }
                    }
                })

            Glide.with(this)
                .asBitmap()
                .load(arScheduleModel.bottomimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            Texture.builder().setSource(ARGBBitmap(resource)).build().thenAccept { texture ->
                                MaterialFactory.makeOpaqueWithTexture(this@ARAdNewActivity, texture)
                                    .thenAccept { material ->
                                        jumbotronRenderableList[i].setMaterial(1, material)
                                    }
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns a mutable ARGB_8888 copy and leaves the input bitmap unchanged.
     */
    private fun ARGBBitmap(resource: Bitmap): Bitmap {
        var resource = resource
        resource = resource.copy(Bitmap.Config.ARGB_8888, true)
        return resource
    }


    /**
     * The renderable is recorded before anything else, so every call counts toward completion even
     * if attaching throws. For example, 3 ads with an empty arScheduleList finish after the third
     * call, even if one image failed. Longitude comes before latitude, the order the
     * LocationMarker constructor takes.
     */
    private fun setMarker(
        ad: AdList.DataList,
        imageModelRenderable: ModelRenderable?, position: Int
    ) {
        try {
            renderableList.add(imageModelRenderable)

            LOG.d("AD_LAT_ -->${ad.lat}")
            LOG.d("AD_LNG_ -->${ad.lng}")

            if (imageModelRenderable != null)
                attachMarkerToScene(
                    LocationMarker(
                        ad.lng.toDouble(),
                        ad.lat.toDouble(),
                        ad.altitude.toDouble(),
                        setVenueNode(ad, imageModelRenderable)
                    ), ad
                )

            // Once every ad has reported, anchors stop following location changes and the markers
            // are flagged loaded. isLoaded is cleared so the update listener runs one processFrame
            // pass.
            if (renderableList.size == adList.size + arScheduleList.size) {
                Toast.makeText(this, "Added all ads$isUpdate", Toast.LENGTH_SHORT).show()
                locationScene!!.setRefreshAnchorsAsLocationChanges(false)
                locationScene!!.setMinimalRefreshing(true)
                areAllMarkersLoaded = true
                isLoaded = false
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun attachMarkerToScene(
        locationMarker: LocationMarker,
        ad: AdList.DataList
    ) {
        // Distance scaling is off; the marker's size comes from the scaleModifier set below.
        locationMarker.setScalingMode(LocationMarker.ScalingMode.NO_SCALING)
        // Altitude is read as feet and converted to meters for the height above the anchor; for
        // example, 10 ft / 3.2808 ≈ 3.05 m.
        val distanceInFeet = ad.altitude.toFloat()
        val distanceInMeters = distanceInFeet / 3.2808
        LOG.d("METERS -->>$distanceInMeters")
        locationMarker.height = distanceInMeters.toFloat()

        // Jumbotron renderables get scale 20, immediate registration, and an entry in geoAdList so
        // the tap handler can find them.
        if (jumbotronRenderableList.contains(locationMarker.node.renderable)) {
            locationMarker.scaleModifier = 20f
            locationScene?.mLocationMarkers?.add(locationMarker)
            locationMarker.anchorNode?.isEnabled = true
            locationScene?.refreshAnchors()
            val geoAdModel = GeoAdModel()
            geoAdModel.locationMarker = locationMarker
            geoAdModel.adListData = ad
            geoAdList.add(geoAdModel)

            locationMarker.node.setOnTapListener { hitTestResult, motionEvent ->
                for (i in 0 until geoAdList.size) {
                    if (locationMarker == geoAdList[i].locationMarker) {
                        clickedIndex = i
                        break
                    }
                }
                geoAdList[clickedIndex].isClicked = !geoAdList[clickedIndex].isClicked

                if (geoAdList[clickedIndex].isClicked) {
                    // When selected, the marker becomes the center marker and its node moves under
                    // the camera, 1.5 below and 8.5 in front, so it follows the view. The spin is
                    // paused, and a touch listener returning true consumes touches on the node.
                    locationScene!!.setCenterMarker(geoAdList[clickedIndex].locationMarker)
                    geoAdList[clickedIndex].locationMarker?.node?.localPosition = (Vector3(0f, -1.5f, -8.5f))
                    arFragment.getArSceneView().getScene().getCamera().addChild(
                        geoAdList[clickedIndex].locationMarker?.node
                    )
                    pauseAnimation()
                    locationScene!!.refreshAnchors()
                    isLoaded = false
                    updateVenuesMarkers()
                    locationMarker.node.setOnTouchListener(object : Node.OnTouchListener {
                        override fun onTouch(hitTestResult: HitTestResult, motionEvent: MotionEvent): Boolean {
                            return true
                        }
                    })
                } else {
                    // When deselected, the scale is restored, the center marker and touch listener
                    // are cleared, and the spin resumes. The selection resets to -1 and isLoaded
                    // is cleared to allow another processFrame.
                    locationMarker.scaleModifier = 20f
                    locationScene!!.setCenterMarker(null)
                    locationMarker.node.setOnTouchListener(null)
                    resumeAnimation(locationMarker.node as TransformableNode)
                    locationScene!!.refreshAnchors()
                    clickedIndex = -1
                    isLoaded = false
                    updateVenuesMarkers()
                }
            }
        } else {
            // Other markers are drawn at half scale and open the ad's website dialog on tap.
            locationMarker.scaleModifier = 0.5f
            locationMarker.node.setOnTapListener { hitTestResult, motionEvent ->
                showAdDialog(ad)
                resumeAnimation(locationMarker.node as TransformableNode)
            }
        }

        // Registering the marker, enabling its anchor node and refreshing anchors is what places
        // it in the scene.
        locationScene?.mLocationMarkers?.add(locationMarker)
        locationMarker.anchorNode?.isEnabled = true
        locationScene?.refreshAnchors()
    }

    /**
     * Builds a title-less dialog pinned to the bottom at three quarters of the screen height; for
     * example, a 2000 px tall display gives 1500 px. It is cancelable and slides in using
     * SlideDialogTheme.
     */
    private fun showAdDialog(ad: AdList.DataList) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.dialog_web_view)

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val ht = dm.heightPixels
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (ht * 0.75).toInt()
            )
            window.setGravity(Gravity.BOTTOM)
            val wlp = window.attributes

            if (wlp != null)
                wlp.windowAnimations = R.style.SlideDialogTheme
        }

        //Hide Navigation and Status Bar
        window!!.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        // Assigning XML View Reference.
        val webView = dialog.findViewById<WebView>(R.id.webView)!!
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)!!
        val webSettings = webView.getSettings()
        // JavaScript is enabled, and the progress bar hides once the page finishes loading.
        webSettings.javaScriptEnabled = true
        webView.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
            }
        }

        // A null website leaves the WebView blank, but the dialog still opens.
        ad.website?.let { webView.loadUrl(it) }
        dialog.show()
        // FLAG_NOT_FOCUSABLE was set before show and is cleared after it, so the dialog appears
        // without first taking focus and then accepts input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

    }

    /**
     * A scale modifier of -1 from the utility means the marker is detached instead of resized.
     */
    private fun computeNewScaleModifierBasedOnDistance(marker: LocationMarker, distance: Int) {
        val scaleModifier = AugmentedRealityLocationUtils.getScaleModifierBasedOnRealDistance(distance)
        if (scaleModifier == -1f) {
            detachMarker(marker)
        } else {
            marker.scaleModifier = scaleModifier
        }
    }

    /**
     * Detaches the ARCore anchor, disables the anchor node and drops the reference, in that order.
     */
    private fun detachMarker(marker: LocationMarker) {
        marker.anchorNode?.anchor?.detach()
        marker.anchorNode?.isEnabled = false
        marker.anchorNode = null
    }

    /**
     * Builds a transformable node for the renderable and starts its spin. A blank rotation becomes
     * "15", and the period is 60000 divided by the rotation, so 15 gives 4000 ms per animation
     * cycle.
     */
    private fun setVenueNode(ad: AdList.DataList, model: ModelRenderable): Node {
        val node = TransformableNode(arFragment.transformationSystem)

        node.setRenderable(model)
        
        LOG.d("ROTATION --> ${ad.rotation}")

        if (ad.rotation.equals("") || ad.rotation == null)
            ad.rotation = "15"

        animationDuration = (60000.0 / ad.rotation.toFloat()).toLong()
        return rotateNode(node)
    }

    /**
     * Animates localRotation around the Y axis through six keyframes 60 degrees apart (0 to 300),
     * using QuaternionEvaluator, linear timing and endless restarts. Each call replaces the
     * rotator field, so pause and resume act on the newest animator.
     */
    private fun rotateNode(node: TransformableNode): TransformableNode {
        val orientation1 = Quaternion.axisAngle(Vector3(0.0f, 1f, 0f), 0f)
        val orientation2 = Quaternion.axisAngle(Vector3(0.0f, 1f, 0f), 60f)
        val orientation3 = Quaternion.axisAngle(Vector3(0.0f, 1f, 0f), 120f)
        val orientation4 = Quaternion.axisAngle(Vector3(0.0f, 1f, 0f), 180f)
        val orientation5 = Quaternion.axisAngle(Vector3(0.0f, 1f, 0f), 240f)
        val orientation6 = Quaternion.axisAngle(Vector3(0.0f, 1f, 0f), 300f)
        val orientation7 = Quaternion.axisAngle(Vector3(0.0f, 1f, 0f), 360f)

        rotator = ObjectAnimator()
        rotator!!.setObjectValues(
            orientation1, orientation2, orientation3, orientation4,
            orientation5, orientation6
        )
        // Next, give it the localRotation property.
        rotator!!.setPropertyName("localRotation")

        // Use Sceneform's QuaternionEvaluator.
        rotator!!.setEvaluator(QuaternionEvaluator())

        rotator!!.repeatCount = ObjectAnimator.INFINITE
        rotator!!.repeatMode = ObjectAnimator.RESTART
        rotator!!.interpolator = LinearInterpolator()

        //  Set the duration of the spin animation in milliseconds
        //  The rotation occurs repeatedly while this animator is
        //  attached and running.
        rotator!!.duration = animationDuration

        //  Allow rotator to be interrupted and stopped on detaching
        //  the node.
        rotator!!.setAutoCancel(true)

        //  Set the object that will have its property updated
        rotator!!.setTarget(node)

        // Start the animator immediately.
        rotator!!.start()
        return node
    }

    fun pauseAnimation() {

        // Pauses only the animator currently stored in rotator.
        rotator?.pause()
    }

    fun resumeAnimation(node: TransformableNode) {
        // Creates an animator for the node when none exists; otherwise it resumes the stored
        // animator, whichever node that targets.
        if (rotator == null)
            rotateNode(node)
        else rotator!!.resume()

    }

    /**
     * One-shot gate. The update listener sets it true after a processFrame, and clearing it
     * elsewhere allows exactly one more pass.
     */
    private var isLoaded = false

    /**
     * Registers another scene update listener on each call. A frame is processed only when all
     * markers are loaded, an ARCore frame exists and the camera is TRACKING.
     */
    private fun updateVenuesMarkers() {

        arFragment.getArSceneView().getScene().addOnUpdateListener { frameTime ->
            if (!areAllMarkersLoaded)
                return@addOnUpdateListener

            val frame = arFragment.getArSceneView().getArFrame() ?: return@addOnUpdateListener

            if (frame.camera.trackingState != TrackingState.TRACKING)
                return@addOnUpdateListener

            if (!isLoaded) {
                isLoaded = true
                locationScene!!.processFrame(frame)
            }
        }
    }

    /**
     * Shows the loading dialog, waits off the main thread for a location, then stores the location
     * and loads the ads. It holds the activity through a WeakReference.
     */
    class LocationAsyncTask(private val activityWeakReference: WeakReference<ARAdNewActivity>) :
        AsyncTask<LocationScene, Void, List<Double>>() {

        override fun onPreExecute() {
            super.onPreExecute()
            activityWeakReference.get()!!.loadingDialog.show()
        }

        /**
         * Polls the scene's best location in a loop with no delay until both latitude and
         * longitude are non-null, then returns them as [lat, lng].
         */
        override fun doInBackground(vararg params: LocationScene): List<Double> {
            var lat: Double? = null
            var lng: Double? = null
            while (true) {
                LOG.d("LATITUDE -->" + (params[0].deviceLocation?.currentBestLocation?.latitude))
                LOG.d("LONGITUDE -->" + (params[0].deviceLocation?.currentBestLocation?.longitude))
                lat = params[0].deviceLocation?.currentBestLocation?.latitude
                lng = params[0].deviceLocation?.currentBestLocation?.longitude
                if (lat != null && lng != null)
                    break
            }
            return listOf(lat!!, lng!!)
        }

        /**
         * The pair becomes a Geolocation of strings. getBundleData then renders the ads and closes
         * the loading dialog.
         */
        override fun onPostExecute(geolocation: List<Double>) {
            this.activityWeakReference.get()!!.userGeolocation =
                Geolocation(geolocation[0].toString(), geolocation[1].toString())
            activityWeakReference.get()!!.getBundleData()
            super.onPostExecute(geolocation)
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            // Resets the loading flags and reruns the location task. execute returns after
            // onPreExecute, so renderableList is cleared before onPostExecute starts the rebuild.
            R.id.tvUpdate -> {
                areAllMarkersLoaded = false
                isLoaded = false
                LocationAsyncTask(WeakReference(this)).execute(
                    locationScene!!
                )
                renderableList.clear()
            }
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    /**
     * Sets the selected marker's Y-axis rotation to the detector's angle. It expects clickedIndex
     * to point at a selected entry rather than -1.
     */
    fun OnRotation(rotationDetector: RotationGestureDetector?) {
        val currentOrientation =
            Quaternion.axisAngle(Vector3(0.0f, 1f, 0f), rotationDetector!!.angle)

        geoAdList[clickedIndex].locationMarker?.node!!.localRotation = currentOrientation
    }

}
