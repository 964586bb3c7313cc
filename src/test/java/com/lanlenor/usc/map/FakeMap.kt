package com.lanlenor.usc.map

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IMapViewDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * What Google Play services would give the map code on a device: a GoogleMap whose drawing calls
 * are recorded, and the camera and bitmap factories Play services initialises. Play services'
 * internal interfaces are answered by proxies: every call is recorded, a marker answers its
 * String getters with its title, and a factory call wraps its arguments. After [serveMapViews],
 * a MapView created from then on gets this map through its getMapAsync callbacks.
 */
class FakeMap {
    /** Map delegate calls by method name, with their arguments. */
    val calls = mutableListOf<Pair<String, Array<Any?>>>()
    /** The LatLng of every camera update built. */
    val cameraTargets = mutableListOf<LatLng>()
    private val delegate = proxy(IGoogleMapDelegate::class.java) { m, args ->
        calls += m.name to args
        if (m.name == "addMarker") marker(args[0] as MarkerOptions) else answer(m)
    }
    val map = GoogleMap(delegate)
    private val cameraFactory = proxy(ICameraUpdateFactoryDelegate::class.java) { _, args ->
        args.filterIsInstance<LatLng>().forEach { cameraTargets += it }
        ObjectWrapper.wrap(args.toList())
    }
    private val setBitmapFactory = BitmapDescriptorFactory::class.java.methods.first { it.name == "zza" }
    private val bitmapFactory = proxy(setBitmapFactory.parameterTypes[0]) { _, args -> ObjectWrapper.wrap(args.toList()) }

    init {
        CameraUpdateFactory.zza(cameraFactory)
        setBitmapFactory.invoke(null, bitmapFactory)
    }

    fun options(name: String): List<Any?> = calls.filter { it.first == name }.map { it.second[0] }

    /** Where the map's camera was moved or animated to, oldest first. */
    val cameraMoves: List<LatLng>
        get() = calls.filter { it.first == "moveCamera" || it.first.startsWith("animateCamera") }
            .flatMap { (ObjectWrapper.unwrap(it.second[0] as IObjectWrapper) as List<*>).filterIsInstance<LatLng>() }

    /** getMapAsync callbacks waiting for the map to load; null once it has. */
    private var waiting: MutableList<() -> Unit>? = mutableListOf()

    /**
     * Stands in for Play services' maps module until [stopServingMapViews]: a MapView created after
     * this gets a view delegate, and its getMapAsync callbacks are handed this map on the main
     * looper once the map has loaded ([loaded]).
     */
    @Suppress("UNCHECKED_CAST")
    fun serveMapViews() = module.set(null, proxy(module.type as Class<Any>) { m, args ->
        when (m.returnType) {
            ICameraUpdateFactoryDelegate::class.java -> cameraFactory
            IMapViewDelegate::class.java -> mapView(ObjectWrapper.unwrap(args[0] as IObjectWrapper) as Context)
            setBitmapFactory.parameterTypes[0] -> bitmapFactory
            else -> answer(m)
        }
    })

    /** The map has loaded: the callbacks waiting for it, and later ones, get it. */
    fun loaded() {
        waiting!!.forEach { Handler(Looper.getMainLooper()).post(it) }
        waiting = null
    }

    private fun mapView(context: Context) = proxy(IMapViewDelegate::class.java) { m, args ->
        when (m.name) {
            "getView" -> ObjectWrapper.wrap(View(context))
            "getMapAsync" -> {
                val ready = m.parameterTypes[0].methods.first { it.parameterTypes.contentEquals(arrayOf(IGoogleMapDelegate::class.java)) }
                val give = { ready.invoke(args[0], delegate); Unit }
                waiting?.add(give) ?: Handler(Looper.getMainLooper()).post(give)
            }
            else -> answer(m)
        }
    }

    val markers get() = options("addMarker").map { it as MarkerOptions }

    /** Taps a marker the code added, through the click listener it set on the map. */
    fun tapMarker(title: String): Boolean {
        val options = markers.last { it.title == title }
        val listener = calls.last { it.first == "setOnMarkerClickListener" }.second[0]!!
        val type = IGoogleMapDelegate::class.java.methods.first { it.name == "setOnMarkerClickListener" }.parameterTypes[0]
        val onClick = type.methods.first { it.parameterTypes.size == 1 && it.returnType == Boolean::class.javaPrimitiveType }
        return onClick.invoke(listener, marker(options)) as Boolean
    }

    /** Bitmaps the code gave a marker after adding it, as its new icon. */
    val markerIcons = mutableListOf<Bitmap>()

    private fun marker(options: MarkerOptions): Any {
        val type = IGoogleMapDelegate::class.java.getMethod("addMarker", MarkerOptions::class.java).returnType
        return proxy(type) { m, args ->
            ((args.singleOrNull() as? IObjectWrapper)?.let { ObjectWrapper.unwrap<Any>(it) } as? List<*>)?.filterIsInstance<Bitmap>()?.let { markerIcons += it }
            if (m.returnType == String::class.java) options.title else answer(m)
        }
    }

    private fun answer(m: Method): Any? = when {
        m.returnType == Boolean::class.javaPrimitiveType -> false
        m.returnType == Float::class.javaPrimitiveType -> 0f
        m.returnType == Int::class.javaPrimitiveType -> 0
        m.returnType.isInterface -> proxy(m.returnType) { inner, _ -> answer(inner) }
        else -> null
    }

    companion object {
        private val module = Class.forName("com.google.android.gms.maps.internal.zzcc").declaredFields
            .first { it.type.name == "com.google.android.gms.maps.internal.zzf" }.apply { isAccessible = true }

        /** Play services' maps module is missing again, as on this machine. */
        fun stopServingMapViews() = module.set(null, null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, handler: (Method, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            if (m.declaringClass == Any::class.java) {
                if (m.name == "equals") false else if (m.name == "hashCode") 0 else type.name
            } else handler(m, args ?: emptyArray())
        } as T
}
