package com.lanlenor.retrofitlibs.preferenceHelper

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's stored values, in one preferences file. Lists and objects are kept as JSON text, so
 * what comes back from getModelList and getModelData holds Gson's LinkedTreeMap for each object.
 */
class MySharedPrefs(context: Context) {

    companion object {
        const val PREFS_NAME = "usc_prefs"

        fun prefs(ctx: Context): SharedPreferences =
            ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    private val gson = Gson()

    fun getString(ctx: Context, key: String, def: String?): String? = prefs(ctx).getString(key, def)

    fun setString(ctx: Context, key: String, value: String?) = prefs(ctx).edit().putString(key, value).apply()

    fun getBoolean(ctx: Context, key: String, def: Boolean): Boolean = prefs(ctx).getBoolean(key, def)

    fun setBoolean(ctx: Context, key: String, value: Boolean) = prefs(ctx).edit().putBoolean(key, value).apply()

    fun getInt(ctx: Context, key: String, def: Int): Int = prefs(ctx).getInt(key, def)

    fun setInt(ctx: Context, key: String, value: Int) = prefs(ctx).edit().putInt(key, value).apply()

    fun getStringList(ctx: Context, key: String): ArrayList<String>? =
        prefs(ctx).getString(key, null)?.let { gson.fromJson(it, object : TypeToken<ArrayList<String>>() {}.type) }

    fun setStringList(ctx: Context, key: String, value: ArrayList<String>) = setString(ctx, key, gson.toJson(value))

    /**
     * The type argument only names what the caller stored; the elements come back as parsed JSON
     * (read as Any?, through the in-projection).
     */
    @JvmName("getTypedModelList")
    fun <T> getModelList(ctx: Context, key: String): ArrayList<in T> = readList(ctx, key)

    fun getModelList(ctx: Context, key: String): ArrayList<Any?> = readList(ctx, key)

    private fun readList(ctx: Context, key: String): ArrayList<Any?> =
        prefs(ctx).getString(key, null)?.let { gson.fromJson<ArrayList<Any?>>(it, ArrayList::class.java) } ?: ArrayList()

    fun setModelList(ctx: Context, key: String, value: List<*>) = setString(ctx, key, gson.toJson(value))

    fun getModelData(ctx: Context, key: String): Any? =
        prefs(ctx).getString(key, null)?.let { gson.fromJson(it, Any::class.java) }

    fun setModelData(ctx: Context, key: String, value: Any?) = setString(ctx, key, gson.toJson(value))

    fun sharedPrefClear(ctx: Context) = prefs(ctx).edit().clear().apply()
}
