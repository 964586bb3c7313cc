/*
 * Sends HTTP requests through Retrofit and reports each outcome to a RetrofitTaskListener as text.
 * The companion keeps one shared RetrofitClient. api() builds and caches a Retrofit for a base
 * URL, the caller stores a Call<ResponseBody> with setCall, and callEnque then runs that stored
 * call asynchronously. callEnque can show a progress dialog, hides it when the call ends, and
 * gives the listener either the body text or a failure message. The cached Retrofit objects and
 * the call field are shared by every user of the instance.
 */
package com.lanlenor.retrofitlibs

import android.content.Context
import com.lanlenor.retrofitlibs.Utils.LOG
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {
    companion object {
        /**
         * Synchronized so concurrent first reads create only one client. The result is never null.
         */
        var instance: RetrofitClient? = null
            @Synchronized get() {
                if (field == null) {
                    field = RetrofitClient()
                }
                return field
            }

        /**
         * JvmName is required because the instance property already compiles to JVM methods named
         * getInstance and setInstance. Without it, this function and setInstance below would clash
         * with them.
         */
        @JvmName("obtainInstance")
        fun getInstance(): RetrofitClient? {
            return instance
        }

        /**
         * Assigning null makes the next read of instance build a new client.
         */
        @JvmName("replaceInstance")
        fun setInstance(client: RetrofitClient?) {
            instance = client
        }
    }

    private var retrofit: Retrofit? = null
    private var retrofitOther: Retrofit? = null
    /**
     * Must be set before callEnque runs. A Retrofit Call can run only once, so each request needs
     * a new one.
     */
    var call: Call<ResponseBody>? = null

    @JvmName("assignCall")
    fun setCall(call: Call<ResponseBody>?) {
        this.call = call
    }

    /**
     * The system property usc.api.url, when set, replaces every base URL (a test or local server).
     */
    private fun baseUrl(base_url: String): String = System.getProperty("usc.api.url") ?: base_url

    /**
     * An empty failureMessage falls back to the something_went_wrong resource. For example, ""
     * gives that resource's text and "Timeout" gives "Timeout".
     */
    private fun failMessage(context: Context, failureMessage: String): String =
        if (failureMessage.length > 0) failureMessage
        else context.getString(R.string.something_went_wrong)

    /**
     * Builds the default Retrofit only on the first call. A later call with another base_url still
     * gets the one built for the first URL, and the client's timeouts apply only to that first
     * build.
     */
    fun api(base_url: String): Retrofit? {
        val client = OkHttpClient().newBuilder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
        if (retrofit == null)
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl(base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        return retrofit
    }

    /**
     * When isOtherUrl is true, this uses its own cached retrofitOther. When it is false, it shares
     * the retrofit field with the one-argument api(), so two base URLs can be cached at once.
     */
    fun api(base_url: String, isOtherUrl: Boolean): Retrofit? {
        val client = OkHttpClient().newBuilder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
        if (isOtherUrl) {
            if (retrofitOther == null)
                retrofitOther = Retrofit.Builder()
                    .baseUrl(baseUrl(base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            return retrofitOther
        } else {
            if (retrofit == null)
                retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl(base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            return retrofit
        }
    }

    /**
     * Returns the stored call so the caller can cancel it. responseCode is the caller's own tag,
     * passed back unchanged to the listener; it is not the HTTP status.
     */
    fun callEnque(
        context: Context,
        dialogMessage: String,
        isShowProgress: Boolean,
        failureMessage: String,
        isGzipFormat: Boolean,
        responseCode: Int,
        retrofitTaskListner: RetrofitTaskListener
    ): Call<ResponseBody>? {
        try {
            if (isShowProgress) {
                if (dialogMessage.length > 0)
                    Utility.showProgressDialog(context, dialogMessage)
                else
                    Utility.showProgressDialog(context, "")
            }
            // If call is null this throws, the catch below hides the dialog, and the listener gets
            // no callback. Retrofit delivers these callbacks on the Android main thread, where the
            // dialog can be hidden.
            call!!.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    LOG.d("API_URL --> " + call.request().url())
                    LOG.d("RESPONSE_CODE --> " + response.code())
                    // Logs the ResponseBody object, not its contents, so the stream stays unread
                    // for parsing.
                    LOG.d("RESPONSE_BODY --> " + response.body())
                    if (isShowProgress)
                        Utility.hideProgressDialog()
                    // Retrofit leaves body() null for non-2xx responses, so then failureTask runs.
                    // Parse errors are also caught here and reported through failureTask.
                    if (response.body() == null) {
                        retrofitTaskListner.failureTask(failMessage(context, failureMessage), responseCode)
                        return
                    }
                    try {
                        if (isGzipFormat) {
                            if (response.body() != null) {
                                val stringResponse = response.body()!!.string()
                                LOG.d("ZIP_Api_Response --> $stringResponse")
                                val zipString = Utility.unzipString(stringResponse)
                                LOG.d("ZIP_Response --> " + Utility.unzipString(stringResponse))
                                retrofitTaskListner.successTask(zipString, responseCode)
                            }
                        } else {
                            if (response.body() != null) {
                                val json = response.body()!!.string()
                                // JSONObject throws when the text is not a JSON object (a JSON
                                // array, say), so such bodies end in failureTask. On success the
                                // listener gets the re-serialized object, not the raw text.
                                val jsonObject = JSONObject(json)
                                LOG.d("Api_Response --> $jsonObject")
                                retrofitTaskListner.successTask(jsonObject.toString(), responseCode)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Also reached when successTask itself throws, so the listener then gets
                        // failureTask as well.
                        retrofitTaskListner.failureTask(failMessage(context, failureMessage), responseCode)
                    }

                }

                // Runs when no response was received, for example on a lost connection or a
                // timeout.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    if (isShowProgress)
                        Utility.hideProgressDialog()
                    retrofitTaskListner.failureTask(failMessage(context, failureMessage), responseCode)
                    t.printStackTrace()
                }
            })
        } catch (e: Exception) {
            if (isShowProgress)
                Utility.hideProgressDialog()
            e.printStackTrace()
        }

        return call
    }
}
