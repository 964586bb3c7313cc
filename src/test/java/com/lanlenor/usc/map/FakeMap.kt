package com.lanlenor.usc.map

import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * What Google Play services would give the map code on a device: a GoogleMap whose drawing calls
 * are recorded, and the camera and bitmap factories Play services initialises. Play services'
 * internal interfaces are answered by proxies: every call is recorded, a marker answers its
 * String getters with its title, and a factory call wraps its arguments.
 */
class FakeMap {
    /** Map delegate calls by method name, with their arguments. */
    val calls = mutableListOf<Pair<String, Array<Any?>>>()
    /** The LatLng of every camera update built. */
    val cameraTargets = mutableListOf<LatLng>()
    val map = GoogleMap(proxy(IGoogleMapDelegate::class.java) { m, args ->
        calls += m.name to args
        if (m.name == "addMarker") marker(args[0] as MarkerOptions) else answer(m)
    })

    init {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { _, args ->
            args.filterIsInstance<LatLng>().forEach { cameraTargets += it }
            ObjectWrapper.wrap(args.toList())
        })
        val factory = BitmapDescriptorFactory::class.java.methods.first { it.name == "zza" }
        factory.invoke(null, proxy(factory.parameterTypes[0]) { _, args -> ObjectWrapper.wrap(args.toList()) })
    }

    fun options(name: String): List<Any?> = calls.filter { it.first == name }.map { it.second[0] }

    val markers get() = options("addMarker").map { it as MarkerOptions }

    /** Taps a marker the code added, through the click listener it set on the map. */
    fun tapMarker(title: String): Boolean {
        val options = markers.last { it.title == title }
        val listener = calls.last { it.first == "setOnMarkerClickListener" }.second[0]!!
        val type = IGoogleMapDelegate::class.java.methods.first { it.name == "setOnMarkerClickListener" }.parameterTypes[0]
        val onClick = type.methods.first { it.parameterTypes.size == 1 && it.returnType == Boolean::class.javaPrimitiveType }
        return onClick.invoke(listener, marker(options)) as Boolean
    }

    private fun marker(options: MarkerOptions): Any {
        val type = IGoogleMapDelegate::class.java.getMethod("addMarker", MarkerOptions::class.java).returnType
        return proxy(type) { m, _ -> if (m.returnType == String::class.java) options.title else answer(m) }
    }

    private fun answer(m: Method): Any? = when {
        m.returnType == Boolean::class.javaPrimitiveType -> false
        m.returnType == Float::class.javaPrimitiveType -> 0f
        m.returnType == Int::class.javaPrimitiveType -> 0
        m.returnType.isInterface -> proxy(m.returnType) { inner, _ -> answer(inner) }
        else -> null
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, handler: (Method, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            if (m.declaringClass == Any::class.java) {
                if (m.name == "equals") false else if (m.name == "hashCode") 0 else type.name
            } else handler(m, args ?: emptyArray())
        } as T
}
