/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, so Retrofit generates the
 * implementation at runtime and each method only describes a request: the verb, the relative path,
 * and where each argument goes (query string, form body, multipart part, path segment or header).
 * Every method returns an unexecuted Call<ResponseBody>, so the caller chooses between execute()
 * and enqueue() and must parse the raw body itself. Nearly every method takes a caller-built
 * HashMap of parameters plus an Accept header value, and many also take a value sent unchanged as
 * the Authorization header.
 */
package com.lanlenor.usc.module.retrofit

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The relative paths have no leading slash, so Retrofit resolves them under the base URL's path
 * rather than the host root. A Call runs only once, so a retry needs clone() or a fresh call from
 * these methods.
 */
interface ApiService {

    /**
     * This is the only endpoint here that sends no Accept header. Each map entry becomes one
     * URL-encoded key=value pair in the query string, and an empty map sends none.
     */
    @GET("checkupdatedversion")
    fun checkUpdateVersion(@QueryMap params: HashMap<String, String>): Call<ResponseBody>

    /**
     * Only an Accept header is attached; no Authorization value is sent with this request.
     */
    @GET("getappconfig")
    fun getAppConfig(@QueryMap params: HashMap<String, String>, @Header("Accept") accept: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("auth/register")
    fun RegisterUser(@FieldMap params: HashMap<String, String>,
                     @Header("Accept") accept: String) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("auth/verifyotp")
    fun OtpVerify(@FieldMap params: HashMap<String, String>,
                  @Header("Accept") accept: String) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("auth/login")
    fun LoginUser(@FieldMap params: HashMap<String, String>,
                  @Header("Accept") accept: String) : Call<ResponseBody>


    @FormUrlEncoded
    @POST("auth/forgotpassword")
    fun ForgotPassword(@FieldMap params: HashMap<String, String>,
                       @Header("Accept") accept: String) : Call<ResponseBody>

    /**
     * The token replaces the {token} segment and is URL-encoded, so a '/' inside it stays within
     * that one segment instead of adding path levels. The form fields travel separately in the
     * body.
     */
    @FormUrlEncoded
    @POST("auth/resetpassword/{token}")
    fun ResetPassword(@Path("token") token: String,
                      @FieldMap params: HashMap<String, String>,
                      @Header("Accept") accept: String) : Call<ResponseBody>

    /**
     * The header names come from the annotations, not the parameter names: the argument named
     * authorization is sent as Accept, and senderId is sent as Authorization. updateDeviceToken,
     * updateNotification, addRecentUser, increaseJobViewCount and recentChatUser use the same
     * order, so callers pass the Accept value first.
     */
    @FormUrlEncoded
    @POST("logout")
    fun userLogout(@FieldMap params: HashMap<String, String>,
                   @Header("Accept") authorization: String,
                   @Header("Authorization") senderId: String) : Call<ResponseBody>

    @GET("users/all")
    fun getUsersList(@QueryMap params: HashMap<String, String>,
                     @Header("Accept") accept: String,
                     @Header("Authorization") authorization: String): Call<ResponseBody>

    @GET("get/userdetail")
    fun getUserProfile(@QueryMap params: HashMap<String, String>,
                     @Header("Accept") accept: String,
                     @Header("Authorization") authorization: String): Call<ResponseBody>


    /**
     * DELETE here has no body, so the entries identifying the account go into the query string, as
     * in deleteFavoriteSchedule.
     */
    @DELETE("delete/user")
    fun deleteAccount(@QueryMap params: HashMap<String, String>,
                     @Header("Accept") accept: String,
                     @Header("Authorization") authorization: String): Call<ResponseBody>

    @GET("get/usertag")
    fun getUserTag(@QueryMap params: HashMap<String, String>,
                       @Header("Accept") accept: String): Call<ResponseBody>


    @GET("get/announcement")
    fun getAnnouncementList(@QueryMap params: HashMap<String, String>,
                       @Header("Accept") accept: String): Call<ResponseBody>

    @GET("get/pushnotifications")
    fun getNotificationList(@QueryMap params: HashMap<String, String>,
                            @Header("Accept") accept: String,
                            @Header("Authorization") authorization: String): Call<ResponseBody>


    @GET("get/faq")
    fun getFaqList(@QueryMap params: HashMap<String, String>,
                            @Header("Accept") accept: String): Call<ResponseBody>

    @GET("get/speaker")
    fun getSpeakersList(@QueryMap params: HashMap<String, String>,
                            @Header("Accept") accept: String): Call<ResponseBody>

    @GET("get/education")
    fun getEducationList(@QueryMap params: HashMap<String, String>,
                            @Header("Accept") accept: String): Call<ResponseBody>


    @GET("get/partners")
    fun getPartnersList(@QueryMap params: HashMap<String, String>,
                            @Header("Accept") accept: String): Call<ResponseBody>

    @GET("get/exhibitors")
    fun getExhibitorsList(@QueryMap params: HashMap<String, String>,
                            @Header("Accept") accept: String): Call<ResponseBody>

    @GET("get/adlist")
    fun getAdList(@QueryMap params: HashMap<String, String>,
                            @Header("Accept") accept: String): Call<ResponseBody>

    /**
     * Unlike the neighbouring list endpoints from get/faq to get/adlist, this one also sends an
     * Authorization header.
     */
    @GET("get/job")
    fun getJobList(@QueryMap params: HashMap<String, String>,
                            @Header("Accept") accept: String,
                            @Header("Authorization") authorization: String): Call<ResponseBody>


    @GET("get/country/state")
    fun getJobCountryStateList(@QueryMap params: HashMap<String, String>,
                            @Header("Accept") accept: String): Call<ResponseBody>

    @GET("job/type")
    fun getJobTypeList(@QueryMap params: HashMap<String, String>,
                            @Header("Accept") accept: String): Call<ResponseBody>


    /**
     * The map entries are written to the query string first, then eventid, in parameter order. If
     * the map also holds an eventid key, the URL carries it twice, e.g. ?eventid=3&eventid=5.
     */
    @GET("get/schedule")
    fun getScheduleList(@QueryMap params: HashMap<String, String>,
                       @Query("eventid") eventId : String,
                       @Header("Accept") accept: String,
                       @Header("Authorization") authorization: String): Call<ResponseBody>



    @FormUrlEncoded
    @POST("edit/job")
    fun UpdateJob(@FieldMap params: HashMap<String, String>,
                   @Header("Accept") accept: String,
                   @Header("Authorization") authorization: String) : Call<ResponseBody>

    @FormUrlEncoded
    @POST("add/job")
    fun AddJob(@FieldMap params: HashMap<String, String>,
                   @Header("Accept") accept: String,
                   @Header("Authorization") authorization: String) : Call<ResponseBody>


    /**
     * This is a form-encoded POST, so the parameters identifying the event go in the body rather
     * than the URL.
     */
    @FormUrlEncoded
    @POST("get/eventdetail")
    fun GetEventDetail(@FieldMap params: HashMap<String, String>,
                  @Header("Accept") accept: String,
                  @Header("Authorization") authorization: String) : Call<ResponseBody>

    @Multipart
    @POST("edit/profile")
    fun updateProfile(@Part("appid") appId: RequestBody,
                      @Part("gzip") gzip: RequestBody,
                     @Part("fname") fName: RequestBody,
                     @Part("lname") lName: RequestBody,
                     @Part("contact_no") cotact_no: RequestBody,
                     @Part("about") about: RequestBody,
                      @Part("tags") tags: RequestBody,
                      @Part("city") city: RequestBody,
                      @Part("state") state: RequestBody,
                      @Part("country") country: RequestBody,
                      @Part("age") age: RequestBody,
                      @Part("title") title: RequestBody,
                      @Part("affiliation") organization: RequestBody,
                      @Part profilePic: MultipartBody.Part?,
                      @Header("Accept") accept: String,
                      @Header("Authorization") authorization: String): Call<ResponseBody>


    /**
     * Like the other token and notification updates below, this sends the first header argument as
     * Accept and the second as Authorization.
     */
    @FormUrlEncoded
    @POST("update/token")
    fun updateDeviceToken(@FieldMap params: HashMap<String, String>,
                  @Header("Accept") authorization: String,
                  @Header("Authorization") senderId: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("add/feedback")
    fun AddFeedback(@FieldMap params: HashMap<String, String>,
                      @Header("Accept") accept: String,
                      @Header("Authorization") authorization: String): Call<ResponseBody>

    /**
     * The form body holds only the map entries; this endpoint declares no extra fields.
     */
    @FormUrlEncoded
    @POST("update/chatnotification")
    fun updateNotification(@FieldMap params: HashMap<String, String>,
                          @Header("Accept") authorization: String,
                          @Header("Authorization") senderId: String): Call<ResponseBody>
    @FormUrlEncoded
    @POST("add/recentchatuser")
    fun addRecentUser(@FieldMap params: HashMap<String, String>,
                           @Header("Accept") authorization: String,
                           @Header("Authorization") senderId: String): Call<ResponseBody>

    /**
     * The map must identify the job, because no separate job field is declared here.
     */
    @FormUrlEncoded
    @POST("viewcount/increase/job")
    fun increaseJobViewCount(@FieldMap params: HashMap<String, String>,
                      @Header("Accept") authorization: String,
                      @Header("Authorization") senderId: String): Call<ResponseBody>

    /**
     * schedule_id is appended after the map's fields. If the map also contains schedule_id, the
     * body carries the key twice.
     */
    @FormUrlEncoded
    @POST("add/schedule/favorite")
    fun AddFavoriteSchedule(@FieldMap params: HashMap<String, String>,
                            @Field("schedule_id") scheduleId: String,
                      @Header("Accept") accept: String,
                      @Header("Authorization") authorization: String): Call<ResponseBody>


    /**
     * The favourite to remove is identified only through the query map, because DELETE here sends
     * no body.
     */
    @DELETE("remove/schedule/favorite")
    fun deleteFavoriteSchedule(@QueryMap params: HashMap<String, String>,
                               @Header("Accept") accept: String,
                               @Header("Authorization") authorization: String): Call<ResponseBody>


    /**
     * userid becomes the user_id form field, added after the map entries, with the same
     * duplicate-key behaviour as AddFavoriteSchedule.
     */
    @FormUrlEncoded
    @POST("report/user")
    fun reportUser(@FieldMap params: HashMap<String, String>,
                   @Field("user_id") userid: String,
                        @Header("Accept") accept: String,
                        @Header("Authorization") authorization: String): Call<ResponseBody>

    /**
     * isBlocked is sent as a plain string, so the caller decides its textual form. Both user_id
     * and is_blocked follow the map entries in the body.
     */
    @FormUrlEncoded
    @POST("user/block")
    fun blockUser(@FieldMap params: HashMap<String, String>,
                  @Field("user_id") userid: String,
                  @Field("is_blocked") isBlocked:String,
                        @Header("Accept") accept: String,
                        @Header("Authorization") authorization: String): Call<ResponseBody>

    /**
     * This reads from the get/recentchatuser path, the counterpart of addRecentUser's
     * add/recentchatuser path, with the same Accept-then-Authorization argument order.
     */
    @GET("get/recentchatuser")
    fun recentChatUser(@QueryMap params: HashMap<String, String>,
                            @Header("Accept") authorization: String,
                            @Header("Authorization") senderId: String): Call<ResponseBody>

    /**
     * recordstype is appended as its own query parameter after the map entries. A map that also
     * contains recordstype sends both values.
     */
    @GET("get/blockuserlist")
    fun getBlockedUser(@QueryMap params: HashMap<String, String>,@Query("recordstype") record: String,
                       @Header("Accept") accept: String,
                       @Header("Authorization") authorization: String): Call<ResponseBody>

}
