/*
 * Shows the ad passed in the launching intent as a 3D shape placed by geographic location in an
 * ARCore/Sceneform scene. onCreate checks device support, binds the AR fragment, starts loading
 * the jumbotron model, sets up the texture sampler and loading dialog, then asks for camera and
 * location permissions. Once they are granted, setupSession creates the AR session and a
 * LocationScene, and starts LocationAsyncTask, which polls for a location fix. When the fix
 * arrives, getBundleData reads the ad and renderAds builds one shape per ad asynchronously;
 * setMarker and attachMarkerToScene turn each shape into a LocationMarker hung under the camera. A
 * scene update listener calls processFrame once per load, gated by areAllMarkersLoaded and
 * isLoaded, and the update button resets both flags and reruns the location task.
 */
package com.lanlenor.usc.ui.MapActivity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.lanlenor.retrofitlibs.Utils.LOG
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.AdList
import com.lanlenor.usc.ui.MapActivity.Class.AugmentedRealityLocationUtils
import com.lanlenor.usc.ui.MapActivity.Class.Geolocation
import com.lanlenor.usc.ui.MapActivity.Class.PermissionUtils
import com.lanlenor.usc.ui.MapActivity.Class.RotatingTransformableNode
import com.lanlenor.usc.ui.MapActivity.Class.RotationGestureDetector
import com.lanlenor.usc.ui.MapActivity.Class.WritingArFragment
import com.lanlenor.usc.ui.MapActivity.models.ARScheduleModel
import com.lanlenor.usc.ui.MapActivity.models.GeoAdModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.ar.core.TrackingState
import com.google.ar.core.exceptions.CameraNotAvailableException
import com.google.ar.core.exceptions.UnavailableException
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.collision.Ray
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ShapeFactory
import com.google.ar.sceneform.rendering.Texture
import com.google.ar.sceneform.rendering.ViewRenderable

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

import uk.co.appoly.arcorelocation.LocationMarker
import uk.co.appoly.arcorelocation.LocationScene
import uk.co.appoly.arcorelocation.utils.RotatingNode

/**
 * Receives clicks on the update button and rotation-gesture callbacks; rotations turn the node of
 * the most recently attached marker.
 */
class ARGeoAdActivity : AppCompatActivity(), View.OnClickListener, RotationGestureDetector.OnRotationGestureListener {
    /**
     * Compared with the device's parsed glEsVersion string, so "3.2" passes and "2.0" fails.
     */
    private val MIN_OPENGL_VERSION = 3.0
    private lateinit var viewJT: View
    private lateinit var llRoot: LinearLayout
    private lateinit var ivImage: ImageView
    private lateinit var tvUpdate: TextView
    private lateinit var bitmapJT: Bitmap
    private lateinit var customBitmapJT: Bitmap
    private lateinit var sampler: Texture.Sampler
    private var cubeRenderable: ModelRenderable? = null
    /**
     * Set only when the async model load in init3dObject completes; setMarker calls makeCopy on
     * it, so a marker built before that point throws UninitializedPropertyAccessException, which
     * setMarker's catch swallows.
     */
    private lateinit var jumbotronRenderable: ModelRenderable
    private var imageRenderable: ViewRenderable? = null
    private var imageModelRenderable: ModelRenderable? = null
    private var isFloor = false
    private var anchorNodeCube: AnchorNode? = null
    private lateinit var arFragment: WritingArFragment
    private var rotatingNodeCube: RotatingTransformableNode? = null
    /**
     * Passed to AugmentedRealityLocationUtils.setupSession and set to true when that returns no
     * session, so the next attempt from onResume passes true.
     */
    private var arCoreInstallRequested: Boolean = false
    private var locationScene: LocationScene? = null
    /**
     * Index in geoAdList of the marker attached last; stays -1 until attachMarkerToScene runs, and
     * OnRotation reads it.
     */
    private var clickedIndex: Int = -1
    /**
     * Cleared and refilled from the intent each time a location fix completes.
     */
    var adList=ArrayList<AdList.DataList>()

    private var eventId: String? = null


    private val mRotationDetector = RotationGestureDetector(this)
    /**
     * Resumes the location scene before the scene view; arSceneView.resume can throw
     * CameraNotAvailableException, which setupSession catches.
     */
    private val resumeArElementsTask = Runnable {
        locationScene?.resume()
        arFragment.arSceneView.resume()
    }


    /**
     * Becomes true once renderableList holds one entry per ad; until then the update listener
     * returns without touching the location scene.
     */
    private var areAllMarkersLoaded = false

    /**
     * Lets processFrame run only once per load; attachMarkerToScene and the update button set it
     * back to false.
     */
    private var isLoaded = false
    /**
     * One entry per ad that reached setMarker, null for floor ads; only its size is compared with
     * adList.size.
     */
    private var renderableList = ArrayList<ModelRenderable?>()

    /**
     * Stays EMPTY_GEOLOCATION until LocationAsyncTask finishes; setupSession starts the task only
     * while it is still empty, so later resumes do not poll again.
     */
    private var userGeolocation: Geolocation = Geolocation.EMPTY_GEOLOCATION
    private var wallNode: Node =Node()
    /**
     * The texture loaders index this by the ad's position i, so an entry lines up with its ad only
     * while every earlier ad has added a copy in setMarker.
     */
    private var jumbotronRenderableList = ArrayList<ModelRenderable>()

    /**
     * Created in initData, shown by LocationAsyncTask.onPreExecute and dismissed in getBundleData.
     */
    lateinit var loadingDialog: AlertDialog
    /**
     * Pairs each attached LocationMarker with its ad; clickedIndex points into it.
     */
    private var geoAdList=ArrayList<GeoAdModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before setContentView when the device is unsupported; the check has already
        // called finish.
        if (!checkIsSupportedDeviceOrFinish(this)) {
            return
        }
        setContentView(R.layout.activity_ar_geo_ad)

        tvUpdate = findViewById(R.id.tvUpdate)!!
        tvUpdate.setOnClickListener(this)
        // Must run before initData and setupSession, which both dereference the lateinit
        // arFragment.
        bindWidgetReference()
        bindWidgetEvents()
        init3dObject()
        initData()

        // onResume repeats this check, and setupSession reuses any session and location scene that
        // already exist.
        checkAndRequestPermissions()



    }

    /**
     * Loads the jumbotron model asynchronously; the thenAccept block runs later, and on failure a
     * centered toast is shown and the exceptionally handler returns null.
     */
    private fun init3dObject() {
        ModelRenderable.builder()
            .setSource(this, R.raw.jumbotron_flipped)
            .build()
            .thenAccept { modelRenderable ->
                Utility.showToast(this, "MODL_RENDERABLE -->" + modelRenderable)
                LOG.d("MODEL_RENDERABLE3D_" + modelRenderable)
                jumbotronRenderable = modelRenderable
            }
            .exceptionally {
                val toast: Toast = Toast.makeText(this, "Unable to load renderable", Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                return@exceptionally null
            }

    }
    private fun setupLoadingDialog() {
        val builder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null) as LinearLayout
        builder.setView(dialogView)
        loadingDialog = builder.create()
        // The dialog cannot be dismissed by touching outside it; only getBundleData closes it.
        loadingDialog.setCanceledOnTouchOutside(false)
    }



    private fun initData() {
        // LINEAR minification and REPEAT wrapping; setAdMarkers uses this sampler for the
        // placeholder texture.
        sampler = Texture.Sampler.builder()
            .setMinFilter(Texture.Sampler.MinFilter.LINEAR)
            .setWrapMode(Texture.Sampler.WrapMode.REPEAT)
            .build()
        // Hides the plane discovery hint and the plane renderer, because markers are placed by
        // location and not on detected planes.
        arFragment.planeDiscoveryController.hide()
        arFragment.planeDiscoveryController.setInstructionView(null)
        arFragment.arSceneView.planeRenderer.isVisible = false
        setupLoadingDialog()

    }

    private fun bindWidgetEvents() {
        // Sets the same listener onCreate already set; the second call replaces the first.
        tvUpdate.setOnClickListener(this)
    }

    private fun bindWidgetReference() {
        arFragment = supportFragmentManager.findFragmentById(R.id.ux_fragment) as WritingArFragment
    }

    override fun onBackPressed() {
        super.onBackPressed()

    }

    /**
     * Two gates, Android N (API 24) and OpenGL ES 3.0 or above; on failure it shows a toast,
     * finishes the activity and returns false.
     */
    fun checkIsSupportedDeviceOrFinish(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Toast.makeText(activity, resources.getString(R.string.sceneform_requires_android_n), Toast.LENGTH_LONG).show()
            activity.finish()
            return false
        }
        val openGlVersionString =
            (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                .deviceConfigurationInfo
                .glEsVersion
        if (openGlVersionString.toDouble() < MIN_OPENGL_VERSION) {
            Toast.makeText(activity, resources.getString(R.string.sceneform_requires_opengl), Toast.LENGTH_LONG)
                .show()
            activity.finish()
            return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        checkAndRequestPermissions()
        MyApplication.setScreenTracking(this@ARGeoAdActivity, resources.getString(R.string.ar_geo_ad_screen), "ARGeoAdActivity")

    }


    private fun checkAndRequestPermissions() {
        if (!PermissionUtils.hasLocationAndCameraPermissions(this)) {
            PermissionUtils.requestCameraAndLocationPermissions(this)
        } else {
            setupSession()
        }
    }

    /**
     * Creates the AR session once, then the LocationScene once, resumes both and, if no location
     * is known yet, starts polling for one.
     */
    @SuppressLint("MissingPermission")
    private fun setupSession() {
        if (arFragment.arSceneView == null) {
            return
        }
        if (arFragment.arSceneView.session == null) {
            try {
                // A null result leaves arCoreInstallRequested true and returns early, so the
                // location scene is set up on a later resume.
                val session = AugmentedRealityLocationUtils.setupSession(this, arCoreInstallRequested)
                if (session == null) {
                    arCoreInstallRequested = true
                    return
                } else {
                    arFragment.arSceneView.setupSession(session)
                }
            } catch (e: UnavailableException) {
                AugmentedRealityLocationUtils.handleSessionException(this, e)
            }
        }

        // Anchors are not refreshed as the location changes; they refresh on the 500 interval and
        // through the explicit refreshAnchors call in attachMarkerToScene.
        if (locationScene == null) {
            locationScene = LocationScene(this, arFragment.arSceneView)
            locationScene!!.setMinimalRefreshing(true)
            locationScene!!.setOffsetOverlapping(true)
            locationScene!!.isRefreshAnchorsAsLocationChanges = false
            locationScene!!.anchorRefreshInterval = 500
        }
        try {
            // If the camera cannot be opened, the activity finishes and no location task starts.
            resumeArElementsTask.run()
        } catch (e: CameraNotAvailableException) {
            Toast.makeText(this, "Unable to get camera", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        if (userGeolocation == Geolocation.EMPTY_GEOLOCATION) {
            LocationAsyncTask(WeakReference(this)).execute(locationScene!!)
        }


    }


    /**
     * Ignores requestCode and results and re-checks the permissions directly; if they are still
     * missing it toasts, opens the settings screen when
     * PermissionUtils.shouldShowRequestPermissionRationale returns false, and finishes either way.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, results: IntArray) {
        if (!PermissionUtils.hasLocationAndCameraPermissions(this)) {
            Toast.makeText(this, R.string.camera_and_location_permission_request, Toast.LENGTH_LONG).show()
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this)) {
                PermissionUtils.launchPermissionSettings(this)
            }
            finish()
        }
    }

    // Waits for the device location, then stores it and loads the ad from the intent
    class LocationAsyncTask constructor(private val activityWeakReference: WeakReference<ARGeoAdActivity>) :
        AsyncTask<LocationScene, Void, List<Double>>() {


        override fun onPreExecute() {
            super.onPreExecute()
            // Runs on the UI thread before polling starts; the !! throws if the activity has
            // already been collected.
            activityWeakReference.get()!!.loadingDialog.show()
        }

        /**
         * Runs on a worker thread and rereads currentBestLocation with no pause between reads; it
         * returns only once both latitude and longitude are non-null.
         */
        override fun doInBackground(vararg locationScenes: LocationScene): List<Double> {

            // Wait for a location fix
            var latitude: Double? = null
            var longitude: Double? = null
            while (latitude == null || longitude == null) {
                latitude = locationScenes[0].deviceLocation?.currentBestLocation?.latitude
                longitude = locationScenes[0].deviceLocation?.currentBestLocation?.longitude
                LOG.d("CURRENT--> $latitude")
                LOG.d("CURRENT--> $longitude")

            }
            // Latitude comes first, and onPostExecute reads index 0 as latitude and index 1 as
            // longitude.
            return listOf(latitude!!, longitude!!)
        }

        override fun onPostExecute(geolocation: List<Double>) {
            // Runs on the UI thread and stores the coordinates as strings, which also stops
            // setupSession from starting another poll.
            activityWeakReference.get()!!.userGeolocation = Geolocation(geolocation[0].toString(), geolocation[1].toString())
            activityWeakReference.get()!!.getBundleData()
            super.onPostExecute(geolocation)
        }
    }

    /**
     * Reads the ad from the "ARAD" parcelable extra; without that extra adList stays empty, no
     * markers are built, and the dialog is still dismissed.
     */
    private fun getBundleData() {

        val bundle=intent.extras
        adList.clear()

        if (intent.hasExtra("ARAD")) {
            val ARAD=intent.getParcelableExtra<AdList.DataList>("ARAD")!!
            Utility.showToast(this, "AR_AD --> " + ARAD)
            adList.add(ARAD)
            renderAds()
        }
        loadingDialog.dismiss()

    }
    private fun renderAds() {
        // Reset first so the update listener stays idle while the new markers are built
        // asynchronously.
        areAllMarkersLoaded=false
        locationScene!!.clearMarkers()
        // Add  markers
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setAdMarkers()
        }
        // Each call registers one more update listener on the scene; attachMarkerToScene registers
        // another for every marker it attaches.
        updateVenuesMarkers()

    }


    /**
     * For each ad, loads the placeholder texture, builds a material from it, then picks a shape by
     * ad.shape, ignoring case; dimensions are parsed from strings with toFloat.
     */
    private fun setAdMarkers() {


        // Add a marker for every ad
        for (i: Int in 0..(adList.size - 1)) {
            val ad: AdList.DataList = adList[i]
            Texture.builder()
                .setSource(this, R.drawable.placehoder_image)
                .setSampler(sampler)
                .build()
                .thenAccept { texture ->
                    MaterialFactory.makeOpaqueWithTexture(this, texture)
                        .thenAccept { material ->
                            val size = Vector3(0.0f, 0.0f, 0.0f)
                            // A box always measures 3×3×3 whatever the ad's dimensions are.
                            if (ad.shape.equals("box", true)) {
                                val cubeRenderable = ShapeFactory.makeCube(
                                    Vector3(3.0f, 3.0f, 3.0f),
                                    size,
                                    material
                                )
                                Utility.showToast(this, "Renderable$cubeRenderable")
                                setMarker(ad, cubeRenderable, i)
                            } else if (ad.shape.equals("pillar", true)) {
                                val cubeRenderable = ShapeFactory.makeCube(
                                    Vector3(
                                        ad.width.toFloat(),
                                        ad.height.toFloat(),
                                        ad.length.toFloat()
                                    ), size, material
                                )
                                setMarker(ad, cubeRenderable, i)
                            } else if (ad.shape.equals("sphere", true)) {
                                val sphereRenderable = ShapeFactory.makeSphere(
                                    ad.diameter.toFloat() / 2,
                                    size, material
                                )
                                setMarker(ad, sphereRenderable, i)
                            } else if (ad.shape.equals("sign", true)) {
                                val cubeRenderable = ShapeFactory.makeCube(
                                    Vector3(
                                        ad.width.toFloat(),
                                        ad.height.toFloat(),
                                        0f
                                    ), size, material
                                )
                                setMarker(ad, cubeRenderable, i)
                            } else if (ad.shape.equals("floor", true)) {
                                imageModelRenderable = ShapeFactory.makeCube(
                                    Vector3(
                                        ad.width.toFloat(),
                                        ad.height.toFloat(),
                                        0f
                                    ), size, material
                                )
                                isFloor = true
                                setMarker(ad, null, i)
                            }
                        }
                }
        }
    }

    /**
     * Glide loads ad.image as a bitmap, caching both source and result on disk. When it is ready,
     * an ARGB copy becomes a texture, then an opaque material, which is set on submesh 3 of the
     * i-th jumbotron copy.
     */
    private fun makeJumbotronTextureImages(arScheduleModel: AdList.DataList, i: Int) {
        try {
            val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(this)
                .asBitmap()
                .load(arScheduleModel.image)
                .apply(requestOptions)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Texture.builder()
                                .setSource(ARGBBitmap(resource))
                                .build()
                                .thenAccept { texture: Texture? ->
                                    MaterialFactory.makeOpaqueWithTexture(
                                        this@ARGeoAdActivity,
                                        texture
                                    )
                                        .thenAccept { material: Material? ->
                                            jumbotronRenderableList[i].setMaterial(3, material)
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
     * Works like makeJumbotronTextureImages but takes an ARScheduleModel and loads its side2image.
     */
    private fun makeJumbotronTextureImage(arScheduleModel: ARScheduleModel, i: Int) {
        try {
            val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(this)
                .asBitmap()
                .load(arScheduleModel.side2image)
                .apply(requestOptions)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Texture.builder()
                                .setSource(ARGBBitmap(resource))
                                .build()
                                .thenAccept { texture: Texture? ->
                                    MaterialFactory.makeOpaqueWithTexture(
                                        this@ARGeoAdActivity,
                                        texture
                                    )
                                        .thenAccept { material: Material? ->
                                            jumbotronRenderableList[i].setMaterial(3, material)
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
     * Measures the layout with no size limits, lays it out at its measured size, and snapshots its
     * drawing cache. MyConstant.makeJumbotronImage then processes the snapshot, and the result
     * becomes the material on submeshes 4 and 2 of the i-th jumbotron copy.
     */
    private fun createImageFromScore(llMainTable: LinearLayout, i: Int) {
        try {
            llMainTable.isDrawingCacheEnabled = true
            llMainTable.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            llMainTable.layout(0, 0, llMainTable.measuredWidth, llMainTable.measuredHeight)
            llMainTable.buildDrawingCache(true)
            var b = Bitmap.createBitmap(llMainTable.drawingCache)
            llMainTable.isDrawingCacheEnabled = false
            b = MyConstant.makeJumbotronImage(this@ARGeoAdActivity, b!!, false)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Texture.builder()
                    .setSource(ARGBBitmap(b)).build()
                    .thenAccept { texture: Texture? ->
                        MaterialFactory.makeOpaqueWithTexture(this, texture)
                            .thenAccept { material: Material? ->
                                jumbotronRenderableList[i].setMaterial(4, material)
                                jumbotronRenderableList[i].setMaterial(2, material)
                            }
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Loads ad.image like makeJumbotronTextureImages but sets the one material on submeshes 2
     * through 5.
     */
    private fun setTexturesInJumbotron(arScheduleModel: AdList.DataList, i: Int) {
        try {
            val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(this)
                .asBitmap()
                .load(arScheduleModel.image)
                .apply(requestOptions)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Texture.builder()
                                .setSource(ARGBBitmap(resource))
                                .build()
                                .thenAccept { texture: Texture? ->
                                    MaterialFactory.makeOpaqueWithTexture(
                                        this@ARGeoAdActivity,
                                        texture
                                    )
                                        .thenAccept { material: Material? ->
                                            Utility.showToast(this@ARGeoAdActivity,"MATERIAL $material")
                                            jumbotronRenderableList[i].setMaterial(2, material)
                                            jumbotronRenderableList[i].setMaterial(3, material)
                                            jumbotronRenderableList[i].setMaterial(4, material)
                                            jumbotronRenderableList[i].setMaterial(5, material)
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
     * Returns a mutable ARGB_8888 copy, so the texture builder always gets that config whatever
     * config Glide decoded.
     */
    private fun ARGBBitmap(bitmap: Bitmap): Bitmap {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true)
    }


    /**
     * Writes a JPEG at quality 90 to saved_images_EW under the external storage root, named from
     * the current time in milliseconds; a file with the same name is deleted first, and errors are
     * only printed.
     */
    private fun saveImage(finalBitmap: Bitmap) {
        val root = Environment.getExternalStorageDirectory().absolutePath
        val myDir = File("$root/saved_images_EW")
        myDir.mkdirs()
        val fname = "Image-" + System.currentTimeMillis() + ".jpg"
        val file = File(myDir, fname)
        if (file.exists()) file.delete()
        try {
            val out = FileOutputStream(file)
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts the renderable first, even when it is null, so the ad is included in the
     * renderableList.size == adList.size check even if building the marker then fails.
     */
    private fun setMarker(ad: AdList.DataList, model: ModelRenderable?, i: Int) {
        try {
            renderableList.add(model)

            if (model != null) {
                val marker = LocationMarker(
                    ad.lng.toDouble(),
                    ad.lat.toDouble(),
                    ad.altitude.toDouble(),
                    setVenueNode(ad, model)
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    jumbotronRenderableList.add(jumbotronRenderable.makeCopy())
                }


                // The loaded image goes onto the jumbotron copy at index i, not onto the marker's
                // shape.
                makeJumbotronTextureImages(ad, i)
                attachMarkerToScene(marker, ad)



            }

            // For example, with one ad the first setMarker call makes the size 1, which equals
            // adList.size, so the update listener is released.
            if (renderableList.size == adList.size) {
                areAllMarkersLoaded = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun attachMarkerToScene(locationMarker: LocationMarker, ad: AdList.DataList) {
        // Half scale; computeNewScaleModifierBasedOnDistance can overwrite this value.
        locationMarker.scaleModifier = .5F
        locationScene?.mLocationMarkers?.add(locationMarker)
        geoAdList.add(GeoAdModel().apply { this.locationMarker = locationMarker; adListData = ad })
        clickedIndex = geoAdList.size - 1
        locationScene!!.setCenterMarker(locationMarker)

        // The node becomes a child of the camera, so it follows the view, 1.5 below and 8.5 in
        // front along the camera's -Z axis.
        geoAdList[clickedIndex].locationMarker.node.localPosition = Vector3(0f, -1.5f, -8.5f)
        arFragment.arSceneView.scene.camera.addChild(geoAdList[clickedIndex].locationMarker.node)
        // The cast holds because setVenueNode always returns a RotatingNode; resuming here
        // restarts the spin even when setVenueNode paused it for a zero rotation.
        val rotatingNode = locationMarker.node as RotatingNode
        rotatingNode.resumeAnimation()

        locationScene!!.refreshAnchors()
        // Render changes
        isLoaded = false
        updateVenuesMarkers()
        Utility.showToast(this@ARGeoAdActivity, "NODE_POSITION --> " + locationMarker.node.renderable)
        Utility.showToast(this@ARGeoAdActivity, "NODE_POSITION --> " + jumbotronRenderableList)


    }

    // Scales the marker according to its distance; -1 means it should not be shown
    private fun computeNewScaleModifierBasedOnDistance(locationMarker: LocationMarker, distance: Int) {
        val scaleModifier = AugmentedRealityLocationUtils.getScaleModifierBasedOnRealDistance(distance)
        if (scaleModifier == -1f) {
            //object is too far away to be displayed
            detachMarker(locationMarker)
        } else {
            locationMarker.scaleModifier = scaleModifier
        }
    }

    /**
     * Detaches the ARCore anchor, disables the anchor node and drops the reference, leaving the
     * marker without an anchorNode.
     */
    private fun detachMarker(locationMarker: LocationMarker) {
        locationMarker.anchorNode?.anchor?.apply {
            detach()
        }
        locationMarker.anchorNode?.isEnabled = false
        locationMarker.anchorNode = null
    }

    /**
     * ad.rotation is read as revolutions per minute: "2" gives 2 × 360 / 60 = 12 degrees per
     * second; zero or a negative value pauses the spin.
     */
    private fun setVenueNode(ad: AdList.DataList, babylonRenderable: ModelRenderable): Node {

        val base = RotatingNode()
        base.renderable = babylonRenderable
        if (ad.rotation.toFloat() > 0) {
            base.degreesPerSecond = ad.rotation.toFloat() * 360 / 60
            base.resumeAnimation()
        } else {
            base.pauseAnimation()
        }

        return base
    }

    /**
     * The listener runs every frame but does nothing until all markers are loaded, a camera frame
     * exists and the camera is tracking.
     */
    private fun updateVenuesMarkers() {



        val scene = arFragment.arSceneView.scene
        scene.addOnUpdateListener { frameTime: FrameTime? ->
            if (!areAllMarkersLoaded) {
                return@addOnUpdateListener
            }
            val arSceneView = arFragment.arSceneView
            val frame = arSceneView!!.arFrame ?: return@addOnUpdateListener
            if (frame.camera.trackingState != TrackingState.TRACKING) {
                return@addOnUpdateListener
            }
            if (!isLoaded) {
                isLoaded = true
                // processFrame runs at most once per load, on the first frame that passes the
                // gates above.
                locationScene!!.processFrame(frame)
            }
        }

    }


    /**
     * The update button idles the listener, reruns the location poll (which shows the dialog and
     * then reloads the ad), and clears renderableList. The clear takes effect before the reload,
     * because onPostExecute runs on the UI thread after this handler returns.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.tvUpdate -> {
                areAllMarkersLoaded = false
                isLoaded = false
                LocationAsyncTask(WeakReference(this)).execute(locationScene!!)

                renderableList.clear()
            }
            else -> {}
        }
    }

    /**
     * Inflates the jumbotron layout and snapshots it into bitmapJT. It then starts async loads for
     * the jumbotron model and its texture, a 0.2 placeholder cube, and a view renderable of
     * ar_sandbox_image.
     */
    private fun initializeObjectRenderables() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sampler = Texture.Sampler.builder()
                .setMinFilter(Texture.Sampler.MinFilter.LINEAR)
                .setWrapMode(Texture.Sampler.WrapMode.REPEAT)
                .build()
        }

        viewJT = layoutInflater.inflate(R.layout.sandbox_jumbotron, null, false)
        ivImage = viewJT.findViewById(R.id.ivImage)!!
        llRoot = viewJT.findViewById(R.id.llRoot)!!

        llRoot.isDrawingCacheEnabled = true
        llRoot.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Laid out at a fixed 100×100, unlike createImageForJT, which uses the measured size.
        llRoot.layout(0, 0, 100, 100)
        llRoot.buildDrawingCache(true)
        bitmapJT = Bitmap.createBitmap(llRoot.drawingCache)
        llRoot.isDrawingCacheEnabled = false
        bitmapJT = MyConstant.makeJumbotronImageTransparent(this@ARGeoAdActivity, bitmapJT, false)!!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ModelRenderable.builder()
                .setSource(this@ARGeoAdActivity, R.raw.jumbotron_flipped)
                .build()
                .thenAccept { modelRenderable ->
                    jumbotronRenderable = modelRenderable
                    Utility.showToast(this@ARGeoAdActivity, "JUMBOTRON--> " + jumbotronRenderable)
                    LOG.d("JUMBOTRON--> " + jumbotronRenderable)
                    Texture.builder()
                        .setSource(bitmapJT).build()
                        .thenAccept { texture: Texture? ->
                            MaterialFactory.makeOpaqueWithTexture(this, texture)
                                .thenAccept { material: Material ->
                                    material.setTexture("texture", texture)
                                }
                        }
                }
                .exceptionally {
                    val toast: Toast = Toast.makeText(this@ARGeoAdActivity, "Unable to load renderable", Toast.LENGTH_LONG)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    return@exceptionally null
                }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Texture.builder()
                .setSource(this@ARGeoAdActivity, R.drawable.placehoder_image)
                .setSampler(sampler)
                .build()
                .thenAccept { texture ->
                    MaterialFactory.makeOpaqueWithTexture(this@ARGeoAdActivity, texture)
                        .thenAccept { material ->
                            cubeRenderable = ShapeFactory.makeCube(
                                Vector3(.2f, .2f, .2f),
                                Vector3(0.0f, 0.0f, 0.0f),
                                material
                            )
                        }
                }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ViewRenderable.builder()
                .setView(this@ARGeoAdActivity, R.layout.ar_sandbox_image)
                .build()
                .thenAccept { renderable -> imageRenderable = renderable }
        }
    }

    /**
     * Requires llRoot, which only initializeObjectRenderables assigns; it snapshots the layout at
     * its measured size into customBitmapJT with a transparent jumbotron background.
     */
    private fun createCustomImageForJT() {
        llRoot.isDrawingCacheEnabled = true
        llRoot.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        llRoot.layout(0, 0, llRoot.measuredWidth, llRoot.measuredHeight)
        llRoot.buildDrawingCache(true)
        customBitmapJT = Bitmap.createBitmap(llRoot.drawingCache)
        llRoot.isDrawingCacheEnabled = false
        customBitmapJT = MyConstant.makeJumbotronImageTransparent(this@ARGeoAdActivity, customBitmapJT, false)!!

    }

    /**
     * Same snapshot as createCustomImageForJT, but stored in bitmapJT.
     */
    private fun createImageForJT() {
        llRoot.isDrawingCacheEnabled = true
        llRoot.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        llRoot.layout(0, 0, llRoot.measuredWidth, llRoot.measuredHeight)
        llRoot.buildDrawingCache(true)
        bitmapJT = Bitmap.createBitmap(llRoot.drawingCache)
        llRoot.isDrawingCacheEnabled = false
        bitmapJT = MyConstant.makeJumbotronImageTransparent(this@ARGeoAdActivity, bitmapJT, false)!!
    }

    /**
     * Casts a ray from the scene camera through the middle of the activity's content view, in
     * screen pixels.
     */
    private fun getCenterRay(): Ray {
        val contentViewGroup = findViewById<View>(android.R.id.content)!!
        return arFragment.arSceneView.scene.camera
            .screenPointToRay(contentViewGroup.width / 2f, contentViewGroup.height / 2f)
    }

    /**
     * Returns the content view's center in pixels, with z set to 0.
     */
    private fun screenCenter(): Vector3 {
        val vw = findViewById<View>(android.R.id.content)!!
        return Vector3(vw.width / 2f, vw.height / 2f, 0f)
    }

    /**
     * Spins the last attached marker's node about the vertical Y axis by the detector's angle;
     * axisAngle takes degrees. It requires at least one attached marker, because clickedIndex is
     * -1 until one exists.
     */
    override fun OnRotation(rotationDetector: RotationGestureDetector?) {
        val angle = rotationDetector!!.angle
        geoAdList[clickedIndex].locationMarker.node.localRotation =
            Quaternion.axisAngle(Vector3(0f, 1f, 0f), angle)


    }
}
