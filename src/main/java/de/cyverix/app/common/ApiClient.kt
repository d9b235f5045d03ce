/*
 * Describes the backend's HTTP endpoints as a Retrofit service: each method builds one request
 * relative to the Retrofit instance's base URL and returns a Call that the caller must execute or
 * enqueue. The result is a ResponseBody, which is not parsed here and must be closed once read.
 * Retrofit URL-encodes @Path values and leaves out any @Query parameter whose value is null, so
 * nullable parameters are optional.
 */
package de.cyverix.app.common

import de.cyverix.app.tracking.dom.GPSUploadData
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The app's backend. Every call answers the raw JSON (or feed) body, which the callers parse with
 * the app's Gson.
 */
interface ApiClient {

    /**
     * A global config by name, in the language given as lang.
     */
    @GET("config/{configName}")
    fun getGlobalConfig(@Path("configName") configName: String, @Query("lang") userLang: String): Call<ResponseBody>

    /**
     * Any null argument is left out of the query, so three nulls request plain "meetings".
     */
    @GET("meetings")
    fun getMeetingList(@Query("q") q: String?, @Query("pageStart") pageStart: String?,
                       @Query("pageMaxCount") pageMaxCount: String?): Call<ResponseBody>

    /**
     * The same as getGlobalConfig, but for the named config of one meeting.
     */
    @GET("meetings/{meetingId}/config/{configName}")
    fun getMeetingConfig(@Path("meetingId") meetingId: String, @Path("configName") configName: String,
                         @Query("lang") userLang: String): Call<ResponseBody>

    @GET("meetings/{meetingId}/strings/{prefix}")
    fun getInternationalStrings(@Path("meetingId") meetingId: String, @Path("prefix") prefix: String,
                                @Query("lang") userLang: String): Call<ResponseBody>

    @GET("meetings/{meetingId}/events")
    fun getEventDefinition(@Path("meetingId") meetingId: String): Call<ResponseBody>

    @GET("meetings/{meetingId}/splits")
    fun getSplits(@Path("meetingId") meetingId: String?, @Query("ids") idParticipants: String,
                  @Query("lang") userLang: String): Call<ResponseBody>

    /**
     * Every parameter is non-null, so all eight are always sent, even when empty.
     */
    @GET("meetings/{meetingId}/participants")
    fun getParticipants(@Path("meetingId") meetingId: String, @Query("q") q: String,
                        @Query("startnumber") startnumber: String, @Query("firstname") firstname: String,
                        @Query("lastname") lastname: String, @Query("teamname") teamname: String,
                        @Query("pageStart") pageStart: String, @Query("pageMaxCount") pageMaxCount: String): Call<ResponseBody>

    @GET("meetings/{meetingId}/tracks")
    fun getTracks(@Path("meetingId") meetingId: String, @Query("splitNameConfig") splitNameConfig: String,
                  @Query("lang") userLang: String): Call<ResponseBody>

    @GET("meetings/{meetingId}/mapoverlaycategories")
    fun getMapOverlayCategories(@Path("meetingId") meetingId: String, @Query("lang") userLang: String): Call<ResponseBody>

    @GET("meetings/{meetingId}/mapoverlays/{idCategory}")
    fun getMapOverlays(@Path("meetingId") meetingId: String, @Path("idCategory") idCategory: String,
                       @Query("lang") userLang: String): Call<ResponseBody>

    /**
     * from and until are sent only when not null; ids carries several participants in one string.
     */
    @GET("meetings/{meetingId}/positions")
    fun getGeoJsonForParticipants(@Path("meetingId") meetingId: String, @Query("ids") idParticipants: String,
                                  @Query("from") fromDateTime: String?, @Query("until") limitDateTime: String?,
                                  @Query("format") format: String): Call<ResponseBody>

    /**
     * Pages through the leaders with offset and limit; sex and ageGroup filter only when given.
     */
    @GET("meetings/{meetingId}/leaders")
    fun getLeader(@Path("meetingId") meetingId: String, @Query("eventKey") eventKey: String,
                  @Query("split") split: String, @Query("sex") sex: String?, @Query("ageGroup") ageGroup: String?,
                  @Query("offset") offset: Int, @Query("limit") limit: Int, @Query("lang") userLang: String): Call<ResponseBody>

    @GET("meetings/{meetingId}/events/{eventKey}/agegroups")
    fun getEventAgeGroups(@Path("meetingId") meetingId: String, @Path("eventKey") eventKey: String,
                          @Query("lang") userLang: String): Call<ResponseBody>

    /**
     * ageGroup and sex are dropped from the query when null.
     */
    @GET("meetings/{meetingId}/events/{eventKey}/splits")
    fun getEventSplits(@Path("meetingId") meetingId: String, @Path("eventKey") eventKey: String,
                       @Query("ageGroup") ageGroup: String?, @Query("sex") sex: String?,
                       @Query("lang") userLang: String): Call<ResponseBody>

    @GET("recordlocator/{recordLocatorId}")
    fun getRecordLocator(@Path("recordLocatorId") recordLocatorId: String): Call<ResponseBody>

    /**
     * The upload data goes in the request body, serialised by whatever converter the Retrofit
     * instance is built with.
     */
    @POST("meetings/{meetingId}/participants/{idParticipant}/gps")
    fun postGPSData(@Path("meetingId") meetingId: String, @Path("idParticipant") idParticipant: String,
                    @Body gpsUploadData: GPSUploadData, @Query("lang") userLang: String): Call<ResponseBody>

    @GET
    fun getResponse(@Url url: String): Call<ResponseBody>
}
