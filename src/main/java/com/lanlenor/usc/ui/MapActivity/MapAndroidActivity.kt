/*
 * Shows a Compose map screen built on a Google MapView: shared top-level lists hold event shapes
 * and ads, and each map update turns them into polygons, polylines, markers, circles and ground
 * overlays. MapAndroidScreen checks location permission, starts the event-detail and ad-list
 * requests, and hosts MapContent. MapContent ties the MapView to the host lifecycle and lays a
 * place-search field, a suggestion list and a location button over it. The map centre lives in the
 * shared lat/longt state, which drawPoint, the location button and the place list write; a
 * focusMaker flag makes the next composition move the camera there. A camera-move listener passes
 * the whole-number zoom to mapDataPins, which swaps the event marker icon and shows or hides image
 * ground overlays around zoom 16, while ad markers get their icons from Glide and open a web or AR
 * screen on click.
 */
package com.lanlenor.usc.ui.MapActivity

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.security.Permissions
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.AdList
import com.lanlenor.usc.module.model.bean.map.EventDetail
import com.lanlenor.usc.module.model.bean.map.InfoWindowData
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.MapActivity.models.AddressItem
import com.lanlenor.usc.ui.MapActivity.models.PlaceItem
import com.lanlenor.usc.ui.MapActivity.repositories.PlacesRepository
import com.lanlenor.usc.ui.WebviewActivity.WebScreenActivity
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.transparent
import com.lanlenor.usc.ui.theme.White as white
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.libraries.places.api.Places
import com.google.gson.internal.LinkedTreeMap
import com.google.maps.android.compose.rememberCameraPositionState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the marker that drawPoint added last, and stays null until drawPoint has placed a point.
 * mapDataPins swaps its icon between the rally drawable and eventImageBitmap depending on zoom.
 */
private var currentMarker: Marker? = null
/**
 * Used by mapDataPins as the event marker's icon at zoom 16 and below. While this is null, the
 * marker keeps whatever icon it already has.
 */
var eventImageBitmap: Bitmap? = null
var eventUrl: String? = null

/**
 * A snapshot-state list, so the suggestion card in MapContent recomposes when entries are added or
 * removed. The card appears only while both the search text and this list are non-empty.
 */
val PlaceList = mutableStateListOf<PlaceItem>()

/**
 * The draw functions read these shape lists on every map update. Coordinates arrive as text such
 * as "33.80 -117.91,33.81 -117.92": a comma between points and a single space between latitude and
 * longitude.
 */
val polygonList = ArrayList<EventDetail.DataList.Polygons>()
val areaList = ArrayList<EventDetail.DataList.Areas>()
val eventlinesList = ArrayList<EventDetail.DataList.EventLines>()
val measurelinesList = ArrayList<EventDetail.DataList.MeasureLines>()
val highlighterlinesList = ArrayList<EventDetail.DataList.HighligterLines>()
val pointsList = ArrayList<EventDetail.DataList.Points>()
val circleList = ArrayList<EventDetail.DataList.Circles>()
val ewmarkerList = ArrayList<EventDetail.DataList.Ewmarker>()
val labelsList = ArrayList<EventDetail.DataList.Labels>()
val overlaysList = ArrayList<EventDetail.DataList.Overlays>()
/**
 * Read by drawOverlay. Entries whose pinname is "overlay" become text images, and the others are
 * drawn only when a preloaded ovr_bitmap is present.
 */
val overlaysBitmapList = ArrayList<EventDetail.DataList.Overlays>()
val rectanglesList = ArrayList<EventDetail.DataList.Rectangles>()
val polylinesList = ArrayList<EventDetail.DataList.Polylines>()
val eventImageList = ArrayList<EventDetail.DataList.EventImage>()

/**
 * drawAd draws these ads and the marker click listener matches against them. prefsGetAdList
 * appends to this list, and drawAd stores each created marker back into the entry's adMarker.
 */
val adList = ArrayList<AdList.DataList>()
val adBitmapList = ArrayList<AdList.DataList>()
private val rallyMarkerList = ArrayList<Marker>()
/**
 * Image ground overlays added by drawOverlay. mapDataPins shows them at zoom 16 and above and
 * hides them below it. Text overlays are not stored here, so zoom never hides them.
 */
private val groundOverlayMarkerList = ArrayList<GroundOverlay>()
private val areaMarkerList = ArrayList<Marker>()
private val eventLineMarkerList = ArrayList<Marker>()
private val measureLineMarkerList = ArrayList<Marker>()
private val highliterLineMarkerList = ArrayList<Marker>()
private val pointsMarkerList = ArrayList<Marker>()
private val circleMarkerList = ArrayList<Marker>()
private val labelsMarkerList = ArrayList<Marker>()
private val overlayMarkerList = ArrayList<Marker>()
private val rectMarkerList = ArrayList<Marker>()
private val polyLineMarkerList = ArrayList<Marker>()

/**
 * The map centre shared by the whole screen. MapContent builds its camera target from these
 * values, and drawPoint, the location button and PlaceListContent receive or write them. Because
 * they are snapshot state, writing them recomposes MapContent.
 */
val lat = mutableStateOf(33.802399310828850000)
val longt = mutableStateOf(-117.91972321484266000)

/**
 * Coordinates of the last point drawn by drawPoint. The location button falls back to them when
 * device location is off, which gives 0.0, 0.0 if no point has been drawn yet.
 */
private val eventLat = mutableStateOf(0.0)
private val eventLongt = mutableStateOf(0.0)


private val infoWindowDataList = ArrayList<InfoWindowData>()

/* text of the place search field */
private val searchText = mutableStateOf("")

/**
 * Lets other code replace the search field's text. Since searchText is state, the field and the
 * suggestion card recompose with the new value.
 */
fun setSearchText(text: String) {
    searchText.value = text
}

/**
 * This is the entry composable. It records screen tracking, asks for location permission if it is
 * missing, starts both map requests when a network is available, and places MapContent in a
 * Scaffold. All of this runs in the composition body, so it runs again each time this function
 * recomposes.
 */
@Composable
fun MapAndroidScreen(navController: NavController) {
    val state = rememberScaffoldState()
    /* screen tracking */
    MyApplication.setScreenTracking(
        LocalContext.current as? Activity,
        "Map",
        "MapScreen"
    )
    /* check location permission */
    if (Permissions.checkPermissionForLocation(LocalContext.current)) {
        LOG.d("PERMISSION_GRANTED")
    } else {
        LOG.d("PERMISSION_GET")
        // The request result is not awaited here. MapContent and the map callback check permission
        // again before they use location.
        Permissions.requestPermissionForLocation(LocalContext.current)
    }

    /* calling event_details api*/
    val mContext = LocalContext.current
    val interfaceMapApi = InterfaceMapApi(mContext)
    // With no network neither request is started, and the shared lists keep whatever they already
    // hold.
    if (Utility.isNetworkAvailable(mContext)) {
        getEventDetailApi(mContext, interfaceMapApi)
        getAdListApi(mContext, interfaceMapApi)
    }
    /*-- Work on scaffole */
    Scaffold(scaffoldState = state, content = { MapContent() })


}

/**
 * Suppresses the lint warning about the LocationManager cast.
 */
@SuppressLint("ServiceCast")
private fun isLocationEnabled(context: Context): Boolean {
    val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Reports whether location is switched on for the whole device, which is separate from whether
    // this app holds the permission.
    return LocationManagerCompat.isLocationEnabled(locationManager)
}

/* draw map */
@Composable
fun MapContent() {
    // Set to true by the location button and handed to PlaceListContent. The next composition
    // reads it, clears it and moves the camera to location.
    val focusMaker = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The same MapView instance survives recomposition, and its onCreate, onStart and other calls
    // follow the host lifecycle.
    val mapView = rememberMapViewWithLifecycle()

    LOG.d("LOCATION_ENABLED --> " + isLocationEnabled(context))
    /* permission to access user location */
    if (Permissions.checkPermissionForLocation(context) && isLocationEnabled(context)) {
        // Asks Utility for a fresh location only when permission is granted and device location is
        // on. If device location is off, a permission request is made even when permission is
        // already granted.
        Utility.getCurrentLocation(context)

    } else {
        LOG.d("PERMISSION_GET_")
        Permissions.requestPermissionForLocation(context)
    }


    val cameraPositionState = rememberCameraPositionState()
    val location = remember { mutableStateOf(LatLng(lat.value, longt.value)) }
    // Reassigned on every composition so that it follows lat/longt. Reading those states here is
    // what makes MapContent recompose when they change.
    location.value = LatLng(lat.value, longt.value)

    val cameraPosition1 = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(location.value, 16f)
    }

    if (focusMaker.value) {

        // The flag is cleared before the camera moves, so the move happens once per request rather
        // than on every later composition.
        focusMaker.value = false
        val newLatLng = LatLng(
            location.value.latitude,
            location.value.longitude
        )
        val update2 = CameraUpdateFactory.newLatLng(newLatLng)
        // Moves both the Compose camera state and the map inside the MapView. Only the MapView's
        // map is what appears on screen.
        cameraPosition1.move(update2)
        mapView.getMapAsync { it.moveCamera(update2) }
        cameraPosition1.position =
            CameraPosition.fromLatLngZoom(location.value, 16f)
    }
    // The update block asks for the map asynchronously. The callback centres on location at zoom
    // 16, sets up the my-location layer and then draws every shared list, each read as it stands
    // at that moment.
    AndroidView(
        { mapView },
        update = { view ->
            view.getMapAsync { googleMap ->
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location.value, 16f))
                /* enable location */
                if (isLocationEnabled(context)) {
                    // Hides the built-in my-location button. The card in the search row acts as
                    // this screen's location button instead.
                    googleMap.uiSettings.isMyLocationButtonEnabled = false
                    if (Permissions.checkPermissionForLocation(context)) {
                        LOG.d("PERMISSION_GRANTED")
                        // Either fine or coarse permission is enough. The explicit
                        // checkSelfPermission test must come right before isMyLocationEnabled to
                        // satisfy the platform's permission lint.
                        if (ActivityCompat.checkSelfPermission(
                                context,
                                ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                                context,
                                ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            googleMap.isMyLocationEnabled = true
                        } else {
                            Permissions.requestPermissionForLocation(context)
                        }
                    } else {
                        LOG.d("PERMISSION_GET")
                        Permissions.requestPermissionForLocation(context)
                    }
                }
                // Adds a plain marker at fixed coordinates each time the update callback runs.
                val  markerOptions = MarkerOptions()
                markerOptions.position(LatLng(39.9553197,-75.16001039))
                googleMap.addMarker(markerOptions)
                drawAd(googleMap, context)
                drawArea(googleMap, context)
                drawPolygon(googleMap, context)
                drawLines(googleMap, context)
                drawPolyline(googleMap, context)
                drawMeasureLines(googleMap, context)
                drawHeighliterLines(googleMap, context)
                drawPoint(googleMap, context)
                drawCircle(googleMap, context)
                drawOverlay(googleMap, context)
                /* mark data at map */
                googleMap.setOnCameraMoveListener {

                    // The zoom is truncated, so 16.9 becomes 16 and mapDataPins keeps seeing 16
                    // until the camera reaches 17.
                    val zoomLevel = googleMap.cameraPosition.zoom
                    val zoomLevelInt = zoomLevel.toInt()
                    mapDataPins(zoomLevelInt)
                    LOG.d("ZOOM_LEVEL --> $zoomLevelInt")
                }
            }

        },

        )

    // The search UI over the map: a fixed-width field with its suggestion list, and a location
    // card to its right.
    Column(
        modifier = Modifier,
        Arrangement.Top,
        Alignment.Start
    ) {
        /* work on place ui search bar */
        var mapsNearByData by searchText

        // Places is initialised, and a new client and repository are created, every time this
        // Column composes.
        Places.initialize(context, stringResource(id = R.string.google_maps_key))
        val placesClient = Places.createClient(context)

        val placesRepository = PlacesRepository(placesClient)
        // placeFlow is the target that fetchPlacesData receives. The suggestion card reads
        // PlaceList, and addressFlow is handed on to PlaceListContent.
        val addressFlow = MutableStateFlow(AddressItem())
        val placeFlow = MutableStateFlow<List<PlaceItem>>(ArrayList())
        val roundCorner = 10.dp

        /*search on map*/
        Row(
            modifier = Modifier
                .weight(3.5f)
                .fillMaxWidth()
                .padding(top = 20.dp, start = 0.dp, end = 0.dp, bottom = 0.dp)
                .align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top

        ) {
            Column(
                modifier = Modifier
                    .width(180.dp + 80.dp)
            ) {
                Card(
                    modifier = Modifier
                        .background(transparent)
                        .height(50.dp)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(roundCorner)
                ) {
                    // The field rebuilds its TextFieldValue from the plain string on each
                    // composition, with the selection at the end. The cursor therefore returns to
                    // the end after every change, and each keystroke also starts a place lookup
                    // for the whole text.
                    Row(
                        modifier = Modifier
                            .background(white)
                            .padding(4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        //TextField
                        BasicTextField(
                            value = TextFieldValue(
                                mapsNearByData,
                                TextRange(mapsNearByData.length, mapsNearByData.length)
                            ),
                            onValueChange = {
                                mapsNearByData = it.text
                                /* place search */
                                placesRepository.fetchPlacesData(
                                    mapsNearByData,
                                    placeFlow
                                )
                            },
                            modifier = Modifier.padding(5.dp),
                            textStyle = TextStyle(
                                color = colorPrimaryDark,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Normal
                            ),
                            singleLine = true,
                            maxLines = 1,
                            decorationBox = { innerTextField -> innerTextField() }
                        )
                    }
                }
                Spacer(modifier = Modifier.height(5.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.Center
                ) {
                    val listState = rememberLazyListState()
                    // remember keeps the same top-level PlaceList object, so the card reads its
                    // live contents rather than a copy.
                    val placeList = remember { PlaceList }
                    /*show render data on listview*/
                    if (mapsNearByData.length > 0 && placeList.size > 0)
                        // The card is shown only when the field is non-empty and there are
                        // suggestions, so clearing the field hides any remaining results.
                        Card(
                            shape = RoundedCornerShape(roundCorner)
                        ) {
                            // PlaceListContent receives the same centre, search and focus state
                            // that the location button uses.
                            LazyColumn(
                                modifier = Modifier
                                    .padding(10.dp, 0.dp, 10.dp, 10.dp)
                                    .background(white),
                                state = listState,
                                content = PlaceListContent(placeList, addressFlow, placesRepository, lat, longt, searchText, focusMaker)
                            )

                        }
                }
            }

            /* current location */
            Card(
                modifier = Modifier
                    .background(transparent)
                    .height(50.dp)
                    .width(40.dp + 20.dp)
                    .padding(10.dp, 0.dp, 0.dp, 0.dp)
                    .clickable {
                        // There are three outcomes. If device location is on and permission is
                        // granted, the button reads Utility's coordinates and requests a camera
                        // move. If location is on but permission is missing, it only asks for
                        // permission. If location is off, it moves to the event coordinates.
                        LOG.d("LOCATION_ENABLE --> " + isLocationEnabled(context))
                        if (isLocationEnabled(context)) {
                            if (Permissions.checkPermissionForLocation(context)) {
                                Utility.getCurrentLocation(context)
                                /* latitude longitude*/
                                lat.value = Utility.getLatitude()
                                longt.value = Utility.getLongitude()
                                focusMaker.value = true
                            } else {
                                Permissions.requestPermissionForLocation(context)
                            }
                        } else {
                            /* fall back to the event location */
                            lat.value = eventLat.value
                            longt.value = eventLongt.value
                            focusMaker.value = true
                        }
                    },
                shape = RoundedCornerShape(roundCorner)
            ) {

            }
        }
    }


}

/**data show on map using zoom level **/
fun mapDataPins(zoomLevel: Int) {
    // Both thresholds are 16. At zoom 17, overlays are shown and the rally icon is used. At 16,
    // overlays are shown and the event image is used. At 15, overlays are hidden and the event
    // image is used.
    val zoomThresholdArMarker = 16
    val zoomThresholdRallyIcon = 16
    /**Alter ground overlays **/
    if (zoomLevel >= zoomThresholdArMarker) {
        for (marker in groundOverlayMarkerList) {
            /* show overlay */
            marker.isVisible = true

        }
    }
    if (zoomLevel > zoomThresholdRallyIcon) {
        // The rally drawable is set again on every camera move while the zoom stays above 16.
        currentMarker?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.rally))
    }
    if (zoomLevel <= zoomThresholdRallyIcon) {
        if (currentMarker != null) {
            LOG.d("RALLEY_$eventImageBitmap")
            // Without eventImageBitmap the marker keeps its current icon.
            if (eventImageBitmap != null) {
                currentMarker?.setIcon(
                    BitmapDescriptorFactory.fromBitmap(eventImageBitmap!!)
                )
            }
        }
    }
    if (zoomLevel < zoomThresholdArMarker) {
        for (marker in groundOverlayMarkerList) {
            /* hide overlay */
            marker.isVisible = false

        }
    }
}

/**This is DRAW AD POINT METHOD **/
fun drawAd(googleMap: GoogleMap, context: Context) {
    // Ad type "3" gets a marker whose icon is later replaced by a Glide composite, and type "5"
    // gets a fixed AR drawable. Other types get no marker. After drawing, the function installs
    // the marker click handler.
    val size: Int
    size = adList.size
    if (size > 0) {
        for (i in 0 until size) {
            // The marker drawable is rendered once per ad. It serves as both the fallback icon and
            // the background that loadIcon draws the ad image onto.
            val imageBitmap = bitmapDescriptor(context, R.drawable.eventmapmarker)
            if (adList[i].adtype == "3") {
                val imageUri = adList[i].image
                // onIcon updates the marker held in adMarker, which is why the marker is stored
                // there below. If Glide delivered the image before this call returned, imagbitmap
                // is already the composite.
                val imagbitmap =
                    loadIcon(context, imageUri, R.drawable.eventmapmarker, imageBitmap!!) { icon ->
                        adList[i].adMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(icon))
                    }
                LOG.d("BITMAP --> $imagbitmap")
                val options = MarkerOptions()
                options.position(LatLng(adList[i].lat.toDouble(), adList[i].lng.toDouble()))
                // The fallback is scaled to 150x150, the same size loadIcon produces, so the later
                // icon swap keeps the marker's size.
                if (imagbitmap == null) {
                    options.icon(
                        BitmapDescriptorFactory.fromBitmap(
                            Bitmap.createScaledBitmap(
                                imageBitmap!!,
                                150,
                                150,
                                false
                            )
                        )
                    )
                } else {
                    options.icon(BitmapDescriptorFactory.fromBitmap(imagbitmap))
                }
                options.title(adList[i].title)
                val _marker = googleMap.addMarker(options)
                // The !! turns a null result from addMarker into a NullPointerException.
                adList[i].adMarker = _marker!!

            }
            if (adList[i].adtype == "5") {
                val options = MarkerOptions()
                options.position(LatLng(adList[i].lat.toDouble(), adList[i].lng.toDouble()))
                val bitmap = bitmapDescriptor(context, R.drawable.armarker)
                options.icon(BitmapDescriptorFactory.fromBitmap(bitmap!!))
                options.title(adList[i].title)
                val _marker = googleMap.addMarker(options)
                adList[i].adMarker = _marker
            }
        }
    }


    // Replaces any marker click listener set earlier on this map. The object also implements
    // OnMapClickListener, but only its marker callback is registered.
    googleMap.setOnMarkerClickListener(object : GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener {
        override fun onMarkerClick(marker: Marker): Boolean {
            LOG.d("MARKER -->" + marker.title)
            for (i in 0 until adList.size) {
                // Ads are matched by title, so the first ad whose marker title is equal wins.
                // Markers without a title, or with no matching ad, return false, which leaves the
                // map's default behaviour of showing the info window and centring the camera.
                if (marker.title != null && marker.title.equals(adList[i].adMarker?.title)) {
                    if (adList[i].adtype == "3") {
                        val intent = Intent(context, WebScreenActivity::class.java)
                        intent.putExtra("title", adList[i].title)
                        intent.putExtra("link", adList[i].fulladlink)
                        context.startActivity(intent)
                    }
                    if (adList[i].adtype == "5") {
                        val arInt = Intent(context, ARAdNewActivity::class.java)
                        // The whole adList goes into the intent, which requires AdList.DataList to
                        // be Parcelable.
                        arInt.putParcelableArrayListExtra("ARAD", adList)
                        context.startActivity(arInt)
                    }
                    // Returning true consumes the click, so the map does not also show the info
                    // window or move the camera.
                    return true
                }
            }
            return false
        }

        override fun onMapClick(p0: LatLng) {
        }
    })
}


/**This is DRAW AREA POLYGON METHOD **/
fun drawArea(googleMap: GoogleMap, context: Context) {

    // Each area string becomes one filled polygon with a white 5px stroke. The fill comes from
    // getHexColor(areacolor) through Color.parseColor, which throws IllegalArgumentException for
    // text it cannot parse.
    val size: Int

    size = areaList.size

    if (size > 0) {
        for (i in 0 until size) {
            val latLngs =
                ArrayList<LatLng>()
            val listLatlng: List<String> =
                listOf(elements = areaList[i].area.split(",").toTypedArray())

            for (j in listLatlng.indices) {
                LOG.d("MAP_AREA_LIST_SIZE --" + areaList[i].areacolor)
                val latAndLong: List<String> = listOf(elements = listLatlng[j].split(" ").toTypedArray())
                val lat: Double = latAndLong[0].toDouble()
                val lng: Double = latAndLong[1].toDouble()
                latLngs.add(LatLng(lat, lng))
            }
            val color = MyConstant.getHexColor(areaList[i].areacolor)
            val options: PolygonOptions = PolygonOptions().addAll(latLngs)
                .fillColor(Color.parseColor(color))
                .strokeColor(context.resources.getColor(R.color.colorWhite)).strokeWidth(5f)
            googleMap.addPolygon(options)
        }
    }
}

/**This is DRAW POLYGON
 * METHOD **/
fun drawPolygon(googleMap: GoogleMap, context: Context) {

    // Uses the same coordinate format as drawArea, but every polygon gets the fixed
    // green_transparent fill instead of a per-entry colour.
    val size: Int

    size = polygonList.size

    if (size > 0) {
        for (i in 0 until size) {
            val latLngs =
                ArrayList<LatLng>()
            val polygonsList: List<String> =
                listOf(elements = polygonList[i].polygon.split(",").toTypedArray())

            for (j in polygonsList.indices) {
                LOG.d("MAP_POLYGON_LIST_SIZE --." + polygonsList[j])
                val latAndLong: List<String> = polygonsList[j].split(" ").toTypedArray().toList()
                val lat: Double = latAndLong[0].toDouble()
                val lng: Double = latAndLong[1].toDouble()
                latLngs.add(LatLng(lat, lng))
            }
            val options: PolygonOptions = PolygonOptions().addAll(latLngs)
                .fillColor(ContextCompat.getColor(context, R.color.green_transparent))
                .strokeColor(context.resources.getColor(R.color.colorWhite)).strokeWidth(5f)
            googleMap.addPolygon(options)
        }
    }
}

/**This is DRAW LINE  METHOD **/
fun drawLines(googleMap: GoogleMap, context: Context) {

    // Each entry becomes an open 2px polyline in green_transparent, and its pieces must parse
    // exactly as in drawArea.
    val size: Int
    size = eventlinesList.size
    if (size > 0) {
        for (i in 0 until size) {
            val latLngs = ArrayList<LatLng>()
            val eveLineList: List<String> =
                eventlinesList[i].eventlines.split(",").toTypedArray().toList()
            for (j in eveLineList.indices) {
                val latAndLong: List<String> = eveLineList[j].split(" ").toTypedArray().toList()
                val lat: Double = latAndLong[0].toDouble()
                val lng: Double = latAndLong[1].toDouble()
                latLngs.add(LatLng(lat, lng))
            }
            val options = PolylineOptions().addAll(latLngs).color(ContextCompat.getColor(context, R.color.green_transparent))
                .width(2f)
            googleMap.addPolyline(options)
        }
    }
}


/**This is DRAW MEASURE LINE
 * METHOD **/
fun drawMeasureLines(googleMap: GoogleMap, context: Context) {
    // Same parsing as drawLines, drawn in measurelines_color at 2px.
    val size: Int
    size = measurelinesList.size

    if (size > 0) {
        for (i in 0 until size) {
            val latLngs = ArrayList<LatLng>()
            val measureLineList: List<String> =
                measurelinesList[i].measurelines.split(",").toTypedArray().toList()

            for (j in measureLineList.indices) {
                val latAndLong: List<String> = measureLineList[j].split(" ").toTypedArray().toList()
                val lat: Double = latAndLong[0].toDouble()
                val lng: Double = latAndLong[1].toDouble()
                latLngs.add(LatLng(lat, lng))
            }
            val options: PolylineOptions =
                PolylineOptions().addAll(latLngs).color(ContextCompat.getColor(context, R.color.measurelines_color))
                    .width(2f)
            googleMap.addPolyline(options)
        }
    }
}

/**This is DRAW POLYLINT
 * METHOD **/
fun drawPolyline(googleMap: GoogleMap, context: Context) {

    // Takes the colour from each entry and a fixed width of 5f. It is the only line drawer that
    // tolerates malformed coordinate pieces.
    val size: Int

    LOG.d("Polyline_COLOR --> " + polylinesList.size)

    size = polylinesList.size

    if (size > 0) {
        for (i in 0 until size) {
            val color = MyConstant.getHexColor(polylinesList[i].color)
            LOG.d("Polyline_COLOR --> $color")
            val width = polylinesList[i].width.toDouble()
            val latLngs =
                ArrayList<LatLng>()
            val polyLineList: List<String> =
                polylinesList[i].polylines.split(",").toTypedArray().toList()

            for (j in polyLineList.indices) {
                val latAndLong: List<String> = polyLineList[j].split(" ").toTypedArray().toList()
                // Pieces that do not split into exactly two tokens are skipped. For example, " 1.0
                // 2.0" splits into three tokens and is dropped instead of throwing.
                if (latAndLong.size == 2) {
                    val lat: Double = latAndLong[0].toDouble()
                    val lng: Double = latAndLong[1].toDouble()
                    latLngs.add(LatLng(lat, lng))
                }
            }
            // A null pattern leaves the line solid. A linetype of "dottedline", in any letter
            // case, gives dots separated by 20px gaps.
            var pattern: List<PatternItem>? = null
            if (polylinesList[i].linetype.equals("dottedline", ignoreCase = true)) {
                pattern = listOf(
                    Dot(),
                    Gap(20f),
                    Dot()
                )
            }
            val options: PolylineOptions =
                PolylineOptions().addAll(latLngs).color(Color.parseColor(color))
                    .width(5f).pattern(pattern)
            googleMap.addPolyline(options)
        }
    }
}

/**This is DRAW HIGHLIGHTER LINE
 * METHOD **/
fun drawHeighliterLines(googleMap: GoogleMap, context: Context) {

    // Same parsing as drawLines, drawn in highlighterlines_color at 2px.
    val size: Int
    size = highlighterlinesList.size
    if (size > 0) {
        for (i in 0 until size) {
            val latLngs =
                ArrayList<LatLng>()
            val heighLiList: List<String> =
                highlighterlinesList[i].highlighterlines.split(",").toTypedArray().toList()
            for (j in heighLiList.indices) {
                val latAndLong: List<String> =
                    heighLiList[j].split(" ").toTypedArray().toList()
                val lat: Double = latAndLong[0].toDouble()
                val lng: Double = latAndLong[1].toDouble()
                latLngs.add(LatLng(lat, lng))
            }
            val options: PolylineOptions =
                PolylineOptions().addAll(latLngs).color(ContextCompat.getColor(context, R.color.highlighterlines_color))
                    .width(2f)
            googleMap.addPolyline(options)
        }
    }
}

/**This is DRAW POINT  METHOD **/
fun drawPoint(googleMap: GoogleMap, context: Context) {
    // Each point becomes a marker whose icon is chosen by pinname. The function also writes the
    // map centre and the event coordinates, so for points A then B, both the centre and
    // currentMarker end up at B.
    val size = pointsList.size
    if (size > 0) {
        for (i in 0 until size) {
            val latAndlong: List<String> = pointsList[i].points.split(" ").toTypedArray().toList()
            val latitude = latAndlong[0].toDouble()
            val longitude = latAndlong[1].toDouble()
            latitude.also { lat.value = it }
            longitude.also { longt.value = it }
            latitude.also { eventLat.value = it }
            longitude.also { eventLongt.value = it }
            val bitmap1 = bitmapDescriptor(context, MyConstant.getImageFromPinName(pointsList[i].pinname))
            val options = MarkerOptions()
            options.position(LatLng(latitude, longitude))
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap1!!))
            currentMarker = googleMap.addMarker(options)
            if(pointsList[i].pinname.equals("rally")) {
                latitude.also { lat.value = it }
                longitude.also { longt.value = it }
            }
        }
    }
}

/**This is DRAW OVERLAY POINT  METHOD **/
fun drawOverlay(googleMap: GoogleMap, context: Context) {

    // Handles two kinds of entry with a non-empty point: text overlays drawn from the ovr_ fields,
    // and image overlays from a preloaded bitmap. Entries with an empty point are skipped.
    val size = overlaysBitmapList.size
    if (size > 0) {
        for (i in 0 until size) {
            LOG.d("OVERLAY --> " + overlaysBitmapList[i].pinname)
            if (overlaysBitmapList[i].point.length > 0) {
                /* draw text heading marker*/
                if (overlaysBitmapList[i].pinname.equals("overlay", ignoreCase = true)) {
                    // ovr_angle and ovr_fontsize go through toInt, so decimal text such as "12.5"
                    // throws NumberFormatException.
                    val angle = overlaysBitmapList[i].ovr_angle.toInt()
                    val markerLat = overlaysBitmapList[i].ovr_text
                    LOG.d("OVERLAY_MarkerLat --> $markerLat")
                    val textSize = overlaysBitmapList[i].ovr_fontsize.toInt()
                    val bgColor = MyConstant.getHexColor(overlaysBitmapList[i].ovr_bgcolor)
                    val textColor = MyConstant.getHexColor(overlaysBitmapList[i].ovr_textcolor)
                    // The font size is treated as dp: "12" at density 3.0 gives 36px text in the
                    // bitmap.
                    val scaleTextSizePix =
                        textSize * context.resources.displayMetrics.density
                    val bitmap = MyConstant.textAsBitmap(
                        markerLat,
                        scaleTextSizePix,
                        Color.parseColor(textColor),
                        MyConstant.setFonts(
                            overlaysBitmapList[i].ovr_fontfamily, context
                        ),
                        Color.parseColor(bgColor)
                    )
                    val _bitmap = MyConstant.rotateImage(bitmap!!, angle)
                    val latAndLng: List<String> = listOf(
                        elements = overlaysBitmapList[i].point.split(" ")
                            .toTypedArray()
                    )
                    val temlat = latAndLng[0].toDouble()
                    val temLong = latAndLng[1].toDouble()
                    LOG.d("OVERLAY_MarkerLat --> $temlat")
                    LOG.d("OVERLAY_MarkerLng --> $temLong")
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    paint.typeface = MyConstant.setFonts(
                        overlaysBitmapList[i].ovr_fontfamily, context
                    )
                    paint.textSize = textSize.toFloat()
                    val bounds = Rect()
                    paint.getTextBounds(
                        markerLat,
                        0,
                        markerLat.length,
                        bounds
                    )
                    // The overlay width in metres is one third of the text width measured at the
                    // unscaled size, using integer division: 61px gives 20m. The height then
                    // follows the image's aspect ratio, because position is given only a width.
                    val tempWidth = bounds.width() / 3
                    val groundOverlayOptions =
                        GroundOverlayOptions()
                    groundOverlayOptions.position(
                        LatLng(temlat, temLong),
                        tempWidth.toFloat()
                    ).bearing(angle.toFloat())
                        .zIndex(overlaysBitmapList[i].zindex.toInt().toFloat())
                    groundOverlayOptions.image(
                        BitmapDescriptorFactory.fromBitmap(
                            bitmap
                        )
                    )
                    LOG.d("OVERLAY_TEMP_WIDTH -->${tempWidth.toFloat()}")
                    googleMap.addGroundOverlay(groundOverlayOptions)
                } else {
                    val temLatLongArray = overlaysBitmapList[i].point.split(" ")
                        .toTypedArray()
                    val lAndL = listOf(elements = temLatLongArray)
                    val lat = lAndL[0].toDouble()
                    val lng = lAndL[1].toDouble()
                    var bitmap: Bitmap? = null
                    // Only entries whose pinurl contains "http" use ovr_bitmap. Any entry that has
                    // no bitmap yet is not drawn at all.
                    if (overlaysBitmapList[i].pinurl.contains("http")) {
                        bitmap = overlaysBitmapList[i].ovr_bitmap
                        LOG.d("OVERLAY_BITMAP --> $bitmap")
                    }
                    if (bitmap != null) {
                        // Worked example with ovr_width "30" and a 200x100 bitmap: the width is
                        // 30/3.28084 ≈ 9.14. For the height, 30*100/200 is integer arithmetic
                        // giving 15, and 15/3.28084 ≈ 4.57.
                        val temWidth = overlaysBitmapList[i].ovr_width.toInt() / 3.28084f
                        val temHeight =
                            overlaysBitmapList[i].ovr_width.toInt() * bitmap.height / bitmap.width / 3.28084f
                        val angle = overlaysBitmapList[i].ovr_angle.toInt().toFloat()
                        // A zIndex of 70 places image overlays above the circles, which use 50.
                        val groundoverlay2Options = GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .clickable(true)
                            .position(LatLng(lat, lng), temWidth, temHeight)
                            .bearing(angle)
                            .zIndex(70f)
                        val groundOverlay = googleMap.addGroundOverlay(groundoverlay2Options)
                        // The tag joins pinname and locationid with a comma, for example
                        // "image,42".
                        groundOverlay!!.tag =
                            overlaysBitmapList[i].pinname + "," + overlaysBitmapList[i].locationid
                        groundOverlayMarkerList.add(groundOverlay)
                    }
                }
            }
        }
    }
}

/**This is DRAW CIRCLE POINT  METHOD **/
fun drawCircle(googleMap: GoogleMap, context: Context) {
    // Every circle has a fixed 50m radius, a colour taken from circlecolor and zIndex 50.
    val size = circleList.size
    if (size > 0) {
        for (i in 0 until size) {
            val lat = circleList[i].lat.toDouble()
            val lng = circleList[i].lng.toDouble()
            val color = MyConstant.getHexColor(circleList[i].circlecolor)

            val circleOptions = CircleOptions()
                .center(LatLng(lat, lng))
                .radius(50.0)
                .fillColor(Color.parseColor(color))
                .strokeColor(ContextCompat.getColor(context, R.color.circle_stroke_color))
                .strokeWidth(2f)
                .zIndex(50f)
            googleMap.addCircle(circleOptions)
        }
    }

}

/********* work on Map View *******/
@Composable
fun rememberMapViewWithLifecycle(): MapView {
    val context: Context = LocalContext.current
    // Created once for this composition slot, and given R.id.map as its view id.
    val mapView = remember {
        MapView(context).apply {
            id = R.id.map
        }
    }
    val lifecycleObserver = rememberMapLifecycleObserver(mapView)
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so a new owner gets the observer and the old one is removed. A
    // lifecycle observer added late receives the events up to the current state, so the MapView
    // still gets onCreate, onStart and onResume.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }
    return mapView
}

@Composable
fun rememberMapLifecycleObserver(mapView: MapView): LifecycleEventObserver =
    remember(mapView) {
        // onCreate gets a new empty Bundle, so no saved map state is restored. Any event not
        // listed here throws IllegalStateException.
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> mapView.onCreate(Bundle())
                Lifecycle.Event.ON_START -> mapView.onStart()
                Lifecycle.Event.ON_RESUME -> mapView.onResume()
                Lifecycle.Event.ON_PAUSE -> mapView.onPause()
                Lifecycle.Event.ON_STOP -> mapView.onStop()
                Lifecycle.Event.ON_DESTROY -> mapView.onDestroy()
                else -> throw IllegalStateException()
            }
        }
    }

/* call event detail api */
private fun getEventDetailApi(mContext: Context, interfaceMapApi: InterfaceMapApi) {
    // Builds the shared parameter map plus an eventid entry and sends it with a bearer header
    // built from the "token" preference, then queues the call through callEnque. A null client
    // makes the !! throw, and the catch then logs the error instead of crashing.
    val mySharedPrefs = MySharedPrefs(mContext)
    try {
        val instance = RetrofitClient.getInstance()
        val apiService =
            instance?.api("https://www.service-host.example/api/")!!
                .create(ApiService::class.java)
        val hashMapApi = MyConstant.hashMapApi(mContext)
        hashMapApi["eventid"] = "YOUR_EVENT_ID"
        LOG.d("EVENT_MAP_PARAM -->$hashMapApi")
        instance.call = apiService.GetEventDetail(
            hashMapApi,
            "application/x.ew.trade_show+json",
            "Bearer " + mySharedPrefs.getString(mContext, "token", "")
        )
        instance.callEnque(mContext, "", true, "", true, 22, interfaceMapApi)
    } catch (ex: java.lang.Exception) {
        ex.printStackTrace()
        LOG.d("USER_EXCEPTION --> $Unit")
        ex.printStackTrace()
    }
}

/* call AD list api */
fun getAdListApi(mContext: Context, interfaceMapApi: InterfaceMapApi) {
    // Works the same way as getEventDetailApi, but the ad request carries no authorisation header.
    LOG.d("AD_LIST ")
    try {
        val instance = RetrofitClient.getInstance()
        val apiService =
            instance?.api("https://www.service-host.example/api/")!!
                .create(ApiService::class.java)
        val hashMapApi = MyConstant.hashMapApi(mContext)
        hashMapApi["eventid"] = "YOUR_EVENT_ID"
        instance.call =
            apiService.getAdList(
                hashMapApi,
                "application/x.ew.trade_show+json"
            )
        instance.callEnque(mContext, "", false, "", true, 9, interfaceMapApi)
    } catch (ex: java.lang.Exception) {
        LOG.d("GET_AD_LIST -->" + ex.message)
        ex.printStackTrace()
    }
}

/* preference earlier map AD api data */
fun prefsGetAdList(mContext: Context) {
    // Each stored element is a LinkedTreeMap, which is how Gson holds an untyped JSON object. A
    // missing key becomes the text "null" through toString.
    val mySharedPrefs = MySharedPrefs(mContext)
    if (mySharedPrefs.getModelList(mContext, "preference_ad_list").size > 0) {
        val size: Int = mySharedPrefs.getModelList(mContext, "preference_ad_list").size
        if (size > 0) {
            for (i in 0 until size) {
                val model =
                    mySharedPrefs.getModelList(mContext, "preference_ad_list")[i]
                val list = model as LinkedTreeMap<*, *>
                val dataList = AdList.DataList()
                dataList.advertiseid = list["advertiseid"].toString()
                dataList.adtype = list["adtype"].toString()
                dataList.lat = list["lat"].toString()
                dataList.lng = list["lng"].toString()
                dataList.title = list["title"].toString()
                dataList.image = list["image"].toString()
                dataList.adbannercloud = list["adbannercloud"].toString()
                dataList.platform = list["platform"].toString()
                dataList.is_ar_goldstar = list["is_ar_goldstar"].toString()
                dataList.viewlink = list["viewlink"].toString()
                dataList.fulladlink = list["fulladlink"].toString()
                dataList.description = list["description"].toString()
                dataList.hasoffer = list["hasoffer"].toString()
                dataList.offerdescription = list["offerdescription"].toString()
                // Gson stores JSON numbers as Double, so rating must be a number. A missing or
                // textual rating makes this cast throw.
                dataList.rating = list["rating"] as Double
                dataList.visibleonslider = list["visibleonslider"].toString()
                dataList.website = list["website"].toString()
                dataList.rotation = list["rotation"].toString()
                dataList.altitude = list["altitude"].toString()
                dataList.shape = list["shape"].toString()
                dataList.height = list["height"].toString()
                dataList.width = list["width"].toString()
                dataList.length = list["length"].toString()
                dataList.diameter = list["diameter"].toString()
                // Entries are appended without clearing the list first, so calling this twice adds
                // every ad twice.
                adList.add(dataList)
                LOG.d("AD_LIST_SIZE -->" + adList.size)
            }
        }
    }
}

/* covert vector to bitmap */
fun bitmapDescriptor(
    context: Context, vectorResId: Int
): Bitmap? {
    // Returns null when the resource has no drawable. The bitmap takes the drawable's intrinsic
    // pixel size, so a 48dp vector at density 3.0 gives 144x144. A drawable with no intrinsic size
    // reports -1, which makes createBitmap throw.
    val drawable = ContextCompat.getDrawable(context, vectorResId) ?: return null
    drawable.setBounds(0, 0, drawable.intrinsicWidth, (drawable.intrinsicHeight))
    val bm = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        (drawable.intrinsicHeight),
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bm)
    drawable.draw(canvas)
    return bm
}

/* set AD icon: returned when the image is at hand already, else handed to onIcon once loaded */
fun loadIcon(context: Context, url: String, placeHolder: Int, backBitmap: Bitmap, onIcon: (Bitmap) -> Unit = {}): Bitmap? {
    // The request is sized 200x200. On success, the image is drawn onto backBitmap, scaled to
    // 150x150 and passed to onIcon. The returned icon is a captured variable that holds the result
    // only if the callback has already run. CustomTarget's onLoadFailed does nothing, so onIcon is
    // not called when loading fails.
    try {
        var bitmap: Bitmap? = null
        var icon: Bitmap? = null
        Glide.with(context).asBitmap().override(200, 200).load(url)
            .error(placeHolder).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    bitmap = resource
                    LOG.d("HEIGHT" + bitmap!!.height)
                    LOG.d("WIDTH" + bitmap!!.width)
                    if (bitmap != null) {
                        icon = bitmapOverlayToCenter(backBitmap, bitmap!!)
                        icon = Bitmap.createScaledBitmap(icon!!, 150, 150, false)
                        onIcon(icon!!)
                    }
                    LOG.d("bitmap -->> $icon")
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        return icon
    } catch (ex: Exception) {
        ex.printStackTrace()
        LOG.d("BITMAP_EXCEPTION --> $Unit")
        return null
    }
}

private fun bitmapOverlayToCenter(
    bitmap1: Bitmap,
    overlayBitmap: Bitmap
): Bitmap? {
    try {
        val bitmap1Width = bitmap1.width
        val bitmap1Height = bitmap1.height
        // The 90px padding enters only the margin calculation; the overlay itself is drawn at its
        // own size. Worked example with a 100x120 background and a 60x60 overlay: w2 = h2 = 150,
        // left = 55 - 30 = 25, top = 60 - 75 = -15, so the overlay starts 15px above the top edge
        // and is clipped there.
        val bitmap2Width = overlayBitmap.width + 90
        val bitmap2Height = overlayBitmap.height + 90
        val marginLeft = (0.55 * bitmap1Width - 0.2 * bitmap2Width).toFloat()
        val marginTop = (0.5 * bitmap1Height - 0.5 * bitmap2Height).toFloat()
        LOG.d("MARGIN_LEFT -->> " + 0.65 * bitmap1Width)
        LOG.d("MARGIN_TOP --> " + 0.20 * bitmap2Width)
        LOG.d("MARGIN_LEFT --> $marginLeft")
        LOG.d("MARGIN_TOP --> $marginTop")
        // The output has the background's size and config. A bitmap whose config is null makes the
        // !! throw, and the catch then returns null.
        val overlappedBitmap =
            Bitmap.createBitmap(bitmap1Width, bitmap1Height, bitmap1.config!!)
        val canvas = Canvas(overlappedBitmap)
        // The background is drawn first, unscaled, and the overlay goes on top of it. Any part of
        // the overlay outside the background's bounds is cut off.
        canvas.drawBitmap(bitmap1, Matrix(), null)
        canvas.drawBitmap(overlayBitmap, marginLeft, marginTop, null)
        return overlappedBitmap
    } catch (ex: Exception) {
        ex.printStackTrace()
        LOG.d("BITMAP_CENTER --> $Unit")
        return null
    }
}
