/*
 * Recognizes marker images with ARCore and, once one is fully tracked, either loops a downloaded
 * MP4 on a video model or shows a textured plane or sphere over it; ad objects are also built as
 * rotating shapes and placed by GPS offset through a LocationScene. onCreateView fixes the start
 * order: getPrefs fills arMarkerList, then the sampler, loading dialog and video scene are built.
 * The session config then registers the marker images, and onUpdate sends each tracked image to
 * playbackArVideo or renderImage. Both of those share the one videoAnchorNode and move its anchor
 * to whichever image they handle last. LocationAsyncTask polls the device position into
 * userGeolocation, which attachMarkerToScene needs before it can place an ad.
 */
package com.lanlenor.usc.ui.MapActivity

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.lanlenor.retrofitlibs.Utils.LOG
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.R
import com.lanlenor.usc.module.chat_action.ParsFirebaseData
import com.lanlenor.usc.module.model.bean.AdList
import com.lanlenor.usc.module.model.bean.map.ArMarkerContents
import com.lanlenor.usc.ui.MapActivity.Class.AugmentedRealityLocationUtils
import com.lanlenor.usc.ui.MapActivity.Class.Geolocation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.maps.model.LatLng
import com.google.ar.core.AugmentedImage
import com.google.ar.core.AugmentedImageDatabase
import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.Session
import com.google.ar.core.exceptions.CameraNotAvailableException
import com.google.ar.core.exceptions.UnavailableException
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.NodeParent
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ExternalTexture
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ShapeFactory
import com.google.ar.sceneform.rendering.Texture
import com.google.ar.sceneform.ux.ArFragment
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.gson.internal.LinkedTreeMap
import com.google.maps.android.SphericalUtil

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

import uk.co.appoly.arcorelocation.LocationMarker
import uk.co.appoly.arcorelocation.LocationScene
import uk.co.appoly.arcorelocation.utils.RotatingNode

class ArVideoFragment : ArFragment() {
    /**
     * Built in createArScene. Its surface receives the media player's frames, and the video
     * material samples it as "videoTexture".
     */
    private lateinit var externalTexture: ExternalTexture
    /**
     * Created in onCreate, reset by dismissArVideo on every pause, and released in onDestroy.
     */
    private lateinit var mediaPlayer: MediaPlayer
    /**
     * Assigned only in the completion callback of the model load in createArScene, so it stays
     * unset if that load fails.
     */
    private lateinit var videoRenderable: ModelRenderable
    /**
     * The one node that shows both video and image shapes. Its anchor is detached and re-created
     * on the image currently handled.
     */
    private lateinit var videoAnchorNode: AnchorNode
    private var isLoaded = false
    private var areAllMarkersLoaded: Boolean = false
    /**
     * The image the video is anchored to. getImageUpdate compares against it so playback is not
     * restarted on every frame. Null means the next fully tracked video marker starts playback.
     */
    private var activeAugmentedImage: AugmentedImage? = null
    private var imageModelRenderable: ModelRenderable? = null
    /**
     * The shape built last by renderImage. addNodeToScene puts it on videoAnchorNode.
     */
    private var markerShapeRenderable: ModelRenderable? = null
    lateinit var loadingDialog: AlertDialog
    var adList = ArrayList<AdList.DataList>()
    private lateinit var image: ImageView
    private var isFloor = false
    /**
     * Built in initData. It must exist before setAdMarkers or renderImage build a texture.
     */
    private lateinit var sampler: Texture.Sampler
    /**
     * Passed to AugmentedRealityLocationUtils.setupSession, and set to true after that call
     * returns no session.
     */
    private var arCoreInstallRequested: Boolean = false
    private var locationScene: LocationScene? = null
    /**
     * Starts as EMPTY_GEOLOCATION. LocationAsyncTask replaces it with the polled fix, and
     * attachMarkerToScene reads its latitude and longitude with !!.
     */
    private var userGeolocation: Geolocation = Geolocation.EMPTY_GEOLOCATION
    /**
     * Resumes the location scene, if one exists, and then the scene view. setupSession runs it
     * inline so that a CameraNotAvailableException from the resume reaches its catch.
     */
    private val resumeArElementsTask =
        Runnable {
            locationScene?.resume()
            arSceneView.resume()
        }
    /**
     * Receives every renderable passed to setMarker, including null for "floor" ads.
     */
    private val renderableList = ArrayList<ModelRenderable?>()
    /**
     * Filled by newInstance and getPrefs. Entries are matched to tracked images by markername.
     */
    var arMarkerList = ArrayList<ArMarkerContents>()
    var parseFirebaseData: ParsFirebaseData? = null
    /**
     * Id of the most recent DownloadManager request. Each downloadVideo call overwrites it.
     */
    var myDownloadedImage: Long = 0
    private var db: DatabaseReference? = null
    var valueEventListener: ValueEventListener? = null

    var isImage = false

    /**
     * Puts the list into a new fragment's arguments under "ARMARKER". It then reads the entries
     * back from that bundle and appends them to arMarkerList of the instance this is called on.
     */
    fun newInstance(param1: ArrayList<ArMarkerContents>, context: Context): ArVideoFragment {
        val fragment = ArVideoFragment()
        val args = Bundle()
        args.putParcelableArrayList("ARMARKER", param1)
        fragment.arguments = args
        // The !! holds because the list was stored under this key two lines above.
        for (i in args.getParcelableArrayList<ArMarkerContents>("ARMARKER")!!) {
            arMarkerList.add(i)
        }
        return fragment
    }

    /**
     * Player and ImageView are made here, before onCreateView runs createArScene, which hands the
     * player a surface.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mediaPlayer = MediaPlayer()
        image = ImageView(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // super.onCreateView creates arSceneView and planeDiscoveryController. Every later step
        // here reads one of them.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Hides the plane-discovery hint and drops its instruction view, so no surface prompt is
        // shown.
        planeDiscoveryController.hide()
        planeDiscoveryController.setInstructionView(null)
        //plane visibility
        arSceneView.planeRenderer.isEnabled = false

        arSceneView.setLightEstimationEnabled(false)
        parseFirebaseData = ParsFirebaseData(requireContext())
        // Order matters: setupLoadingDialog must run before createArScene, which calls hide on the
        // lateinit loadingDialog.
        getPrefs()
        initializeSession()
        initData()
        setupLoadingDialog()
        createArScene()
        return rootView
    }

    /**
     * The saved list under "preference_ar_marker" arrives as LinkedTreeMap elements, Gson's form
     * for untyped objects. So each entry is cast to a map and copied into a new ArMarkerContents
     * field by field. A missing key yields null, and toString turns it into the text "null". The
     * list is fetched again for every position, and the new entries are appended after any added
     * by newInstance.
     */
    private fun getPrefs() {
        val sharedPrefs = MySharedPrefs(requireContext())
        val size: Int =
            sharedPrefs.getModelList<ArMarkerContents>(requireContext(), "preference_ar_marker").size
        for (position in 0 until size) {
            val m: LinkedTreeMap<String, Any> =
                sharedPrefs.getModelList<ArMarkerContents>(
                    requireContext(),
                    "preference_ar_marker"
                )[position] as LinkedTreeMap<String, Any>
            val contents = ArMarkerContents()
            contents.markername = m["markername"].toString()
            contents.content = m["content"].toString()
            contents.marker = m["marker"].toString()
            contents.shape = m["shape"].toString()
            arMarkerList.add(contents)
        }
        // Runs on a background thread. It replaces non-video entries of this same arMarkerList
        // object in place with copies that carry a downloaded bitmap.
        ArImageBitmap(requireContext(), arMarkerList).execute()
    }

    /**
     * Saves to "<name>.mp4" in the directory from Utility.generateFileName, which is the path
     * playbackArVideo later opens. For example, name "poster" gives "poster.mp4". enqueue returns
     * at once and the download finishes in the background, so playback depends on the file being
     * there when the marker is tracked.
     */
    private fun downloadVideo(url: String, name: String) {
        val directory = Utility.generateFileName(requireContext())
        val myFile = File(directory, "$name.mp4")
        val downloadManager: DownloadManager?
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(name) // Title of the Download Notification
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE) // Visibility of the download Notification
            .setAllowedOverMetered(true) // Set if download is allowed on Mobile network

            .setVisibleInDownloadsUi(false)
        request.setDestinationUri(Uri.fromFile(myFile))
        request.allowScanningByMediaScanner()
        downloadManager =
            requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        myDownloadedImage = downloadManager.enqueue(request)
    }

    /**
     * Creates and attaches an ARCore session when the scene view has none, and creates the
     * LocationScene once. It then resumes both and starts location polling if no fix exists yet.
     */
    private fun setupSession() {
        if (arSceneView == null) {
            return
        }
        if (arSceneView.session == null) {
            try {
                val session = AugmentedRealityLocationUtils.setupSession(
                    requireActivity(),
                    arCoreInstallRequested
                )
                // A null session records that an install was requested. It also returns before the
                // location scene is created, so the next call passes true.
                if (session == null) {
                    arCoreInstallRequested = true
                    return
                } else {
                    arSceneView.setupSession(session)
                }
            } catch (e: UnavailableException) {
                AugmentedRealityLocationUtils.handleSessionException(requireActivity(), e)
            }
        }

        // Created once per fragment. Anchors refresh every 500 ms rather than on each location
        // change, and overlapping markers are offset.
        if (locationScene == null) {
            locationScene = LocationScene(requireActivity(), arSceneView)
            locationScene!!.setMinimalRefreshing(true)
            locationScene!!.setOffsetOverlapping(true)
            locationScene!!.setRefreshAnchorsAsLocationChanges(false)
            locationScene!!.setAnchorRefreshInterval(500)
        }
        try {
            // A camera failure shows a toast and finishes the hosting activity. Nothing after this
            // step runs.
            resumeArElementsTask.run()
        } catch (e: CameraNotAvailableException) {
            Utility.showToast(requireContext(), "Unable to get camera")
            requireActivity().finish()
            return
        }
        // Last location unknown, so, trying to get a new one
        if (userGeolocation == Geolocation.EMPTY_GEOLOCATION) {
            val task = LocationAsyncTask(WeakReference(this))
            task.execute(locationScene!!)
        }
    }

    /**
     * Called by ArFragment when it configures its session. Light estimation is turned off and
     * focus is automatic. If the image database fails, the config is still returned without it, so
     * the session runs with no image tracking and only a toast reports it.
     */
    override fun getSessionConfiguration(session: Session): Config {
        val config: Config = super.getSessionConfiguration(session)
        config.lightEstimationMode = Config.LightEstimationMode.DISABLED
        config.focusMode = Config.FocusMode.AUTO
        if (!setupAugmentedImageDatabase(config, session)) {
            Toast.makeText(
                requireContext(),
                "Could not setup augmented image database",
                Toast.LENGTH_LONG
            )
                .show()
        }
        return config
    }

    /**
     * Markers whose marker has no "https" become tracked images, a video marker's content being
     * downloaded first. Each is loaded from assets as "<markername>.jpg" and registered under markername,
     * the name getImageUpdate matches. One bad bitmap or missing asset aborts the whole database,
     * and the config keeps no image database.
     */
    private fun setupAugmentedImageDatabase(
        config: Config,
        session: Session?
    ): Boolean {
        try {
            val augmentedImageDatabase =
                AugmentedImageDatabase(session)
            for (i in 0 until arMarkerList.size) {
                // The test here is contains, while getImageUpdate uses endsWith. So content like
                // "clip.mp4?v=2" is downloaded here but later handled as an image.
                if (arMarkerList?.get(i)!!.content.contains(".mp4")) {
                    LOG.d("MARKER_NAME ${arMarkerList?.get(i)!!.markername}")
                    downloadVideo(arMarkerList?.get(i)!!.content, arMarkerList?.get(i)!!.markername)
                }
                if (!arMarkerList?.get(i)!!.marker.contains("https")) {
                    augmentedImageDatabase.addImage(
                        arMarkerList?.get(i)!!.markername,
                        loadAugmentedImageBitmap("${arMarkerList?.get(i)!!.markername}.jpg")
                    )
                }
            }

            // Reached only if every qualifying image was added. Any exception leaves the config's
            // database unchanged.
            config.augmentedImageDatabase = augmentedImageDatabase
            return true
        } catch (e: IllegalArgumentException) {
            LOG.d("MARKER_BITMAP_add_error-->  ${e.message}")

            Utility.showToast(
                requireContext(),
                "Could not add bitmap to augmented image database " + e.message
            )
        } catch (e: IOException) {
            Utility.showToast(
                requireContext(),
                "IO exception loading augmented image bitmap " + e.message
            )
            LOG.d("IO exception loading augmented image bitmap." + e.message)
        }

        return false
    }

    /**
     * use closes the asset stream even though the block returns from inside it. A missing asset
     * throws IOException, which setupAugmentedImageDatabase catches.
     */
    private fun loadAugmentedImageBitmap(imageName: String): Bitmap {
        requireContext().assets.open(imageName).use { `is` ->
            return BitmapFactory.decodeStream(
                `is`
            )
        }
    }

    /**
     * Glide's submit().get() blocks until the bitmap is loaded, so this has to run off the main
     * thread. DATA caches the source bytes on disk.
     */
    private fun convertURLtoBitmap(src: String): Bitmap {
        return Glide.with(requireContext())
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .load(src)
            .submit()
            .get()
    }

    /**
     * Hides the dialog, ties the player to a new ExternalTexture, starts loading the video model
     * in the background, and adds the empty videoAnchorNode to the scene. A failed model load is
     * only logged, and videoRenderable stays unassigned.
     */
    private fun createArScene() {
        loadingDialog.hide()

        // Create an ExternalTexture for displaying the contents of the video.
        externalTexture = ExternalTexture()

        // The surface is set before any data source, so later prepare and start calls render into
        // the texture.
        mediaPlayer.setSurface(externalTexture.surface)

        ModelRenderable.builder()
            .setSource(requireContext(), R.raw.augmented_video_model)
            .build()
            .thenAccept { renderable ->
                videoRenderable = renderable
                renderable.isShadowCaster = false
                renderable.isShadowReceiver = false
                renderable.material.setExternalTexture("videoTexture", externalTexture)


            }
            .exceptionally {
                LOG.d("Could not create ModelRenderable$it")
                null
            }

        // Create an AnchorNode without an anchor. Once an augmented image has been detected,
        // the anchor will be set.
        videoAnchorNode = AnchorNode()
        videoAnchorNode.setParent(arSceneView.scene)
    }

    /**
     * Runs once per frame. Frames before the session delivers one are skipped.
     */
    override fun onUpdate(frameTime: FrameTime?) {
        val frame: Frame = arSceneView.arFrame ?: return
        getImageUpdate(frameTime!!, frame)
    }

    /**
     * Looks only at images whose tracking changed this frame. Anything not in FULL_TRACKING, such
     * as LAST_KNOWN_POSE when the image leaves view, hides the node's renderable but keeps the
     * player running. A fully tracked video marker starts playback when it differs from
     * activeAugmentedImage. When it is the same image and the video is still playing but hidden,
     * the video model is shown again. A fully tracked image marker calls renderImage on every such
     * update, and each call builds a new texture.
     */
    fun getImageUpdate(frameTime: FrameTime, frame: Frame) {
        val updateAugmentedImage =
            frame.getUpdatedTrackables(AugmentedImage::class.java)
        for (augmentedImage in updateAugmentedImage) {
            if (augmentedImage.trackingMethod !== AugmentedImage.TrackingMethod.FULL_TRACKING) {
                videoAnchorNode.renderable = null
            }
            if (augmentedImage.trackingMethod === AugmentedImage.TrackingMethod.FULL_TRACKING) {
                for (i in 0 until arMarkerList.size) {
                    if (augmentedImage.name == arMarkerList?.get(i)!!.markername) {
                        if (arMarkerList?.get(i)!!.content.endsWith(".mp4")) {
                            LOG.d("video_Scan --> ${arMarkerList?.get(i)!!.markername}")
                            if (augmentedImage != activeAugmentedImage) playbackArVideo(augmentedImage)
                            else if (isArVideoPlaying() && videoAnchorNode.renderable == null) videoAnchorNode.renderable = videoRenderable
                        } else {
                            LOG.d("Image_Scan --> ${arMarkerList?.get(i)!!.markername}")
                            renderImage(arMarkerList?.get(i)!!, augmentedImage!!)
                        }
                    }
                }
            }


        }
    }

    /**
     * Reports the player's own state. It stays true while the node is hidden by lost tracking.
     */
    private fun isArVideoPlaying(): Boolean = mediaPlayer.isPlaying

    /**
     * Hides the video node and pauses. resumeArVideo reverses both, starting the player before
     * restoring the renderable.
     */
    private fun pauseArVideo() {
        videoAnchorNode.renderable = null
        mediaPlayer.pause()
    }


    private fun resumeArVideo() {
        mediaPlayer.start()
        videoAnchorNode.renderable = videoRenderable
    }


    /**
     * Detaches the anchor, hides the node and clears activeAugmentedImage, so the next full
     * tracking of any video marker goes through playbackArVideo again. reset returns the player to
     * idle.
     */
    private fun dismissArVideo() {
        videoAnchorNode.anchor?.detach()
        videoAnchorNode.renderable = null
        activeAugmentedImage = null
        mediaPlayer.reset()
    }

    private fun playbackArVideo(augmentedImage: AugmentedImage) {
        Utility.showToast(requireContext(), "playbackVideo ${augmentedImage.name}")
        LOG.d("playbackVideo = ${augmentedImage.name}")
        // The video is the file downloadVideo saved under the augmented image's name. reset returns
        // the player to idle, the only state where setDataSource is allowed.
        mediaPlayer.reset()
        try {
            mediaPlayer.setDataSource(File(Utility.generateFileName(requireContext()), "${augmentedImage.name}.mp4").path)
            // prepare is synchronous, so start below runs on a player that is ready. Looping keeps
            // the video repeating while the image stays tracked.
            mediaPlayer.isLooping = true
            mediaPlayer.prepare()
        } catch (e: IOException) {
            LOG.d("Could not prepare video ${e.message}")
            mediaPlayer.reset()
            return
        }
        // The node stays empty until the first frame arrives (see the listener below). Only then
        // is the model shown.
        mediaPlayer.start()

        // The old anchor is detached first, so ARCore stops tracking the previous image's pose
        // before a new anchor is placed at this image's center.
        videoAnchorNode.anchor?.detach()
        videoAnchorNode.anchor = augmentedImage.createAnchor(augmentedImage.centerPose)
        // The video model is stretched by the image size in X and Z. For example, a 0.3 m by 0.2 m
        // image gives a scale of (0.3, 1, 0.2).
        videoAnchorNode.localScale =
            Vector3(
                augmentedImage.extentX, // extentX is the width in meters
                1f,
                augmentedImage.extentZ // extentZ is the height in meters
            )


        // Recording the image makes later updates of the same image take the "already playing"
        // branch in getImageUpdate.
        activeAugmentedImage = augmentedImage

        // The listener removes itself on the first frame, so the renderable is attached once per
        // playback.
        externalTexture.surfaceTexture.setOnFrameAvailableListener { surfaceTexture ->
            surfaceTexture.setOnFrameAvailableListener(null)
            videoAnchorNode.renderable = videoRenderable
        }
    }

    /**
     * After resume, the next full tracking of a video marker restarts playback from the beginning,
     * because activeAugmentedImage is cleared.
     */
    override fun onPause() {
        super.onPause()
        dismissArVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player cannot be used after release, and the fragment creates no replacement.
        mediaPlayer.release()
    }

    /**
     * The dialog is built once here. LocationAsyncTask.onPreExecute shows it and createArScene
     * hides it. Touches outside it do not cancel it.
     */
    private fun setupLoadingDialog() {
        val alertDialogBuilder =
            AlertDialog.Builder(requireContext())
        val view: View = LayoutInflater.from(requireContext())
            .inflate(R.layout.loading_dialog, null) as LinearLayout
        alertDialogBuilder.setView(view)
        loadingDialog = alertDialogBuilder.create()
        loadingDialog.setCanceledOnTouchOutside(false)
    }

    private fun renderAds() {
        areAllMarkersLoaded = false
        locationScene!!.clearMarkers()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setAdMarkers()
        }
    }

    private fun initData() {
        // Linear minification with repeat wrapping. renderImage and setAdMarkers share this one
        // sampler for all their textures.
        sampler = Texture.Sampler.builder()
            .setMinFilter(Texture.Sampler.MinFilter.LINEAR)
            .setWrapMode(Texture.Sampler.WrapMode.REPEAT)
            .build()
        planeDiscoveryController.hide()
        planeDiscoveryController.setInstructionView(null)
        arSceneView.planeRenderer.isVisible = false
    }

    ///////////////////////////////////////////Set Ad Markers/////////
    @RequiresApi(Build.VERSION_CODES.N)
    private fun setAdMarkers() {
        for (j in 0 until adList.size) {
            val ad = adList[j]
            LOG.d("AR_SET_AD_MARKER --> " + adList[j].image)
            LOG.d("AR_SET_AD_TYPE_LIST --> " + adList[j].adtype)
            LOG.d("AR_SET_AD_TYPE --> " + ad.adtype)
            if (ad.adtype.equals("5", ignoreCase = true)) {
                Texture.builder()
                    .setSource(requireContext(), Uri.parse(ad.image))
                    .setSampler(sampler)
                    .build()
                    .thenAccept { texture ->
                        MaterialFactory.makeOpaqueWithTexture(requireContext(), texture)
                            .thenAccept { material ->
                                val cube: ModelRenderable
                                val sphere: ModelRenderable
                                val v3 = Vector3(0f, 0f, 0f)
                                // Shapes: "box" is a fixed 0.2 m cube; "pillar" is width by height
                                // by length; "sphere" uses half the diameter as radius, so a
                                // diameter of 0.5 gives 0.25; "sign" is a box with zero depth. Any
                                // other shape builds nothing.
                                if (ad.shape.equals("box", ignoreCase = true)) {
                                    cube = ShapeFactory.makeCube(Vector3(0.2f, 0.2f, 0.2f), v3, material)
                                    setMarker(ad, cube, j)
                                } else if (ad.shape.equals("pillar", ignoreCase = true)) {
                                    cube = ShapeFactory.makeCube(
                                        Vector3(
                                            ad.width.toFloat(),
                                            ad.height.toFloat(),
                                            ad.length.toFloat()
                                        ), v3, material
                                    )
                                    setMarker(ad, cube, j)
                                } else if (ad.shape.equals("sphere", ignoreCase = true)) {
                                    sphere =
                                        ShapeFactory.makeSphere(ad.diameter.toFloat() / 2, v3, material)
                                    setMarker(ad, sphere, j)
                                } else if (ad.shape.equals("sign", ignoreCase = true)) {
                                    cube = ShapeFactory.makeCube(
                                        Vector3(
                                            ad.width.toFloat(),
                                            ad.height.toFloat(),
                                            0f
                                        ), v3, material
                                    )
                                    setMarker(ad, cube, j)
                                } else if (ad.shape.equals("floor", ignoreCase = true)) {
                                    // A "floor" ad keeps its flat box in imageModelRenderable and
                                    // sets isFloor. It passes null to setMarker, which records the
                                    // null and places no marker.
                                    imageModelRenderable = ShapeFactory.makeCube(
                                        Vector3(
                                            ad.width.toFloat(),
                                            ad.height.toFloat(),
                                            0f
                                        ), v3, material
                                    )
                                    isFloor = true
                                    setMarker(ad, null, j)
                                }
                            }
                    }
            }

        }
    }

    /**
     * Returns a mutable ARGB_8888 copy. The source bitmap is left as it is.
     */
    private fun ARGBBitmap(bitmap: Bitmap): Bitmap {
        val newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        return newBitmap
    }

    /**
     * Adds the renderable, or null, to renderableList. Only a non-null renderable gets a
     * LocationMarker and is attached. setVenueNode is called twice, so the LocationMarker and
     * attachMarkerToScene each get their own RotatingNode sharing one renderable. Any exception is
     * printed and swallowed.
     */
    private fun setMarker(
        locationArMarker: AdList.DataList,
        cube: ModelRenderable?,
        j: Int
    ) {
        try {
            renderableList.add(cube)
            cube?.let {
                var venueAdMarker: LocationMarker = LocationMarker(
                    locationArMarker.lng.toDouble(),
                    locationArMarker.lat.toDouble(),
                    locationArMarker.altitude.toDouble(),
                    setVenueNode(locationArMarker, cube)
                )
                attachMarkerToScene(
                    venueAdMarker,
                    locationArMarker,
                    j,
                    setVenueNode(locationArMarker, cube)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers the marker with the location scene, enables its anchor node, refreshes anchors and
     * centres on it. Z is the distance between two points that share the ad's longitude and differ
     * only in latitude (user versus ad). X is the distance along the user's latitude from the ad's
     * longitude to the user's. Both are unsigned distances. For example, an ad 0.001° of latitude
     * north of the user at the same longitude gives Z ≈ 111 m and X = 0. Y is the ad's altitude.
     * userGeolocation must already hold a fix.
     */
    private fun attachMarkerToScene(
        locationMarker: LocationMarker,
        locationArMarker: AdList.DataList,
        j: Int,
        venueNode: Node
    ) {
        locationScene?.mLocationMarkers?.add(locationMarker)
        locationMarker.anchorNode?.isEnabled = true
        locationScene!!.refreshAnchors()
        locationScene!!.setCenterMarker(locationMarker)
        val firstLatLng =
            LatLng(userGeolocation.latitude!!.toDouble(), locationArMarker.lng.toDouble())
        val secondLatLng =
            LatLng(locationArMarker.lat.toDouble(), locationArMarker.lng.toDouble())
        val lngDifference = SphericalUtil.computeDistanceBetween(firstLatLng, secondLatLng)
        val secondLatLng2 = LatLng(
            userGeolocation.latitude!!.toDouble(),
            userGeolocation.longitude!!.toDouble()
        )
        val latDifference = SphericalUtil.computeDistanceBetween(firstLatLng, secondLatLng2)
        val altitudeDifference = java.lang.Float.valueOf(locationArMarker.altitude.toFloat())
        venueNode.localPosition =
            Vector3(latDifference.toFloat(), altitudeDifference, lngDifference.toFloat())
        val nodeParent: NodeParent? = locationMarker.anchorNode
        // addChild below re-parents the node from the anchor node to the scene. Its final parent
        // is the scene, so localPosition is measured from the world origin.
        venueNode.setParent(nodeParent)
        arSceneView.scene.addChild(venueNode)
        (venueNode as RotatingNode).startAnimation()
        isLoaded = false
    }

    /**
     * Rotation is multiplied by 6 (360 divided by 60) to get degrees per second. For example,
     * rotation 10 gives 60°/s, one turn every 6 s. Zero or a negative value pauses the animation.
     */
    private fun setVenueNode(
        locationArMarker: AdList.DataList,
        venueRenderable: ModelRenderable
    ): Node {
        val venueNode = RotatingNode()
        venueNode.setRenderable(venueRenderable)
        if (locationArMarker.rotation.toFloat() > 0) {
            venueNode.setDegreesPerSecond(locationArMarker.rotation.toFloat() * 360 / 60)
            venueNode.resumeAnimation()
            LOG.d("AD_MARKER_RANDERABLE --> ${venueNode.renderable}")
        } else {
            venueNode.pauseAnimation()
        }
        return venueNode
    }

    /**
     * Registers and centres the marker like attachMarkerToScene, with a scale modifier of 20. It
     * then adds the shared videoAnchorNode to the scene instead of the given venue node.
     */
    private fun attachImageMarkerToScene(
        locationMarker: LocationMarker,
        locationArMarker: AdList.DataList,
        j: Int,
        venueNode: Node
    ) {
        locationMarker.scaleModifier = 20f

        locationScene?.mLocationMarkers?.add(locationMarker)
        locationMarker.anchorNode?.isEnabled = true
        locationScene!!.refreshAnchors()
        locationScene!!.setCenterMarker(locationMarker)

        val scene = arSceneView.scene
        scene.addChild(videoAnchorNode)

        isLoaded = false
    }

    /**
     * Loads the marker's content URI as a texture, then builds a shape sized from the tracked
     * image. "plane" makes a 1 cm thick slab of extentX by extentZ. "dazzle" makes a sphere of
     * radius extentX/2, so a 0.4 m wide image gives 0.2 m. Other shapes add nothing. The node is
     * updated only after both loads complete.
     */
    private fun renderImage(
        arMarkerContents: ArMarkerContents,
        image: AugmentedImage
    ) {
        Texture.builder()
            .setSource(requireContext(), Uri.parse(arMarkerContents.content))
            .setSampler(sampler)
            .build()
            .thenAccept { texture ->
                MaterialFactory.makeOpaqueWithTexture(requireContext(), texture)
                    .thenAccept { material ->
                        val cube: ModelRenderable
                        val sphere: ModelRenderable
                        val v3 = Vector3(0f, 0f, 0f)
                        if (arMarkerContents.shape == "plane") {
                            Utility.showToast(
                                requireContext(),
                                "X ->" + image.extentX + " Z ->" + image.extentZ
                            )
                            cube = ShapeFactory.makeCube(
                                Vector3(
                                    image.extentX,
                                    0.01f,
                                    image.extentZ
                                ), v3, material
                            )
                            // Kept apart from the renderable used for video playback.
                            markerShapeRenderable = cube
                            addNodeToScene(image, false)
                        } else if (arMarkerContents.shape == "dazzle") {
                            Utility.showToast(
                                requireContext(),
                                "dazzle"
                            )
                            sphere =
                                ShapeFactory.makeSphere(image.extentX / 2, v3, material)
                            markerShapeRenderable = sphere
                            addNodeToScene(image, true)
                        }
                    }
            }
    }

    /**
     * Moves the shared node's anchor to this image's centre, then offsets it as the inline notes
     * show. For example, a 0.3 m by 0.2 m image places it 0.3 m along X, 1 m up, and 0.2 m along
     * Z. The −90° turn about Z is set only for rotating shapes, and nothing here clears it
     * afterwards.
     */
    private fun addNodeToScene(image: AugmentedImage, isRotate: Boolean) {
        videoAnchorNode.anchor?.detach()
        videoAnchorNode.anchor = image.createAnchor(image.centerPose)
        videoAnchorNode.localPosition = Vector3(
            image.extentX, // ExtentX is the width in meters.
            1f,      // 1 meter above the image.
            image.extentZ  // ExtentZ in the height in meters.
        )
        if (isRotate) {
            Utility.showToast(requireContext(), "Rotation")
            videoAnchorNode.localRotation =
                Quaternion.axisAngle(
                    Vector3(
                        0f,
                        0f,
                        1f
                    ), -90f
                )
        }
        videoAnchorNode.renderable = markerShapeRenderable
    }

    /**
     * Holds the fragment only weakly. get()!! throws if the fragment has been collected before
     * onPreExecute or onPostExecute runs.
     */
    class LocationAsyncTask constructor(private val activityWeakReference: WeakReference<ArVideoFragment>) :
        AsyncTask<LocationScene, Void?, List<Double>>() {
        override fun onPreExecute() {
            super.onPreExecute()
            val activity: ArVideoFragment = activityWeakReference.get()!!
            val loadingDialog: AlertDialog = activity.loadingDialog
            loadingDialog.show()
        }

        /**
         * Spins with no pause until both coordinates are non-null, and never returns if no
         * location arrives. Returns [latitude, longitude].
         */
        override fun doInBackground(vararg p0: LocationScene): List<Double> {
            var latitudeObj: Double?
            var longitudeObj: Double?
            // Polls until the device location is known
            do {
                latitudeObj = p0[0].deviceLocation?.currentBestLocation?.latitude
                longitudeObj = p0[0].deviceLocation?.currentBestLocation?.longitude
                LOG.d("CURRENT--> $latitudeObj")
                LOG.d("CURRENT--> $longitudeObj")
            } while (latitudeObj == null || longitudeObj == null)
            return listOf(latitudeObj!!, longitudeObj!!)
        }

        override fun onPostExecute(geolocationList: List<Double>) {
            val activity: ArVideoFragment = activityWeakReference.get()!!
            activity.userGeolocation =
                Geolocation(geolocationList[0].toString(), geolocationList[1].toString())
            super.onPostExecute(geolocationList)
        }

    }

    /**
     * Works on the list reference it is given, so each replacement shows up directly in the
     * fragment's arMarkerList.
     */
    class ArImageBitmap(
        ctx: Context,
        arMarkerList: ArrayList<ArMarkerContents>
    ) : AsyncTask<Void?, Void?, Void?>() {
        private var arMarkerList: ArrayList<ArMarkerContents>
        override fun doInBackground(vararg args: Void?): Void? {
            try {
                // Video entries are kept as they are. Each other entry is swapped at its index for
                // a copy with a bitmap fetched from its content URL. One exception ends the loop,
                // and earlier swaps remain.
                for (i in arMarkerList.indices) {
                    if (!arMarkerList[i].content.contains(".mp4")) {
                        val contents = ArMarkerContents()
                        contents.markername = arMarkerList[i].markername
                        contents.content = arMarkerList[i].content
                        contents.marker = arMarkerList[i].marker
                        contents.shape = arMarkerList[i].shape
                        contents.markerBitmap = Utility.getBitmapFromURL(arMarkerList[i].content)
                        arMarkerList[i] = contents
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Keeps the caller's list object, not a copy.
         */
        init {
            this.arMarkerList = arMarkerList
        }
    }
}
