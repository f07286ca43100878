/*
 * Declares the server's HTTP endpoints, from which Retrofit builds an implementation in
 * BaseRetrofitClient.getService. Every method is a suspend function, so it must be called from a
 * coroutine; Retrofit awaits the response and Gson decodes its body into an ApiResult, which the
 * caller then unwraps with apiData. All paths are relative, so they resolve against whichever host
 * getHost chose for the RetrofitClient. Several endpoints share one path, so the name alone does
 * not show which server resource a method reaches.
 */
package com.ellenor.wifi.nworryfree.api

import com.ellenor.wifi.nworryfree.bean.ABean
import com.ellenor.wifi.nworryfree.bean.ASceneConfig
import com.ellenor.wifi.nworryfree.bean.AppListBean
import com.ellenor.wifi.nworryfree.bean.AppListRequest
import com.ellenor.wifi.nworryfree.bean.ChannelResponse
import com.ellenor.wifi.nworryfree.bean.FeedbackBean
import com.ellenor.wifi.nworryfree.bean.FloatResponse
import com.ellenor.wifi.nworryfree.bean.GetATypeRequest
import com.ellenor.wifi.nworryfree.bean.GetATypeResponse
import com.ellenor.wifi.nworryfree.bean.GetMineARequest
import com.ellenor.wifi.nworryfree.bean.GetMineAResponse
import com.ellenor.wifi.nworryfree.bean.HDBean
import com.ellenor.wifi.nworryfree.bean.RegistPopTime
import com.ellenor.wifi.nworryfree.bean.UpdateBean
import com.ellenor.wifi.nworryfree.bean.UpdateRequest
import com.ellenor.wifi.nworryfree.bean.UseDayBean
import com.ellenor.wifi.nworryfree.bean.UseDayRequest
import com.ellenor.wifi.nworryfree.bean.UserRegTime
import com.ellenor.wifi.nworryfree.bean.YhBean

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

import java.util.ArrayList

// Retrofit rejects wildcard parameter types; Kotlin's Map<String, Any> would compile to Map<String, ?>.
@JvmSuppressWildcards
interface ApiService {

    @POST("gj_app/v1/resource/site/list.json")
    suspend fun getMineA(@HeaderMap headers: Map<String, Any>, @Body getMineARequest: GetMineARequest): ApiResult<ArrayList<GetMineAResponse>>
    /**
     * Takes the same request type as getAType, but posts to a different path and decodes data as a
     * list of ABean instead of one GetATypeResponse.
     */
    @POST("gj_app/v1/adv/configv2/list.json")
    suspend fun getAConfig(@Body aTypeRequest: GetATypeRequest): ApiResult<List<ABean>>

    @POST("gj_app/v1/adv/config/list.json")
    suspend fun getAType(@Body aTypeRequest: GetATypeRequest): ApiResult<GetATypeResponse>

    @POST("gj_app/v1/app/recommend/list.json")
    suspend fun getApp(@Body getMineARequest: AppListRequest): ApiResult<ArrayList<AppListBean>>

    /**
     * Same path, headers and body as getYhDays; the two differ only in name.
     */
    @POST("gj_app/v1/user/getUserById.json")
    suspend fun getToken(@HeaderMap headers: Map<String, Any>?,@Body useDayRequest: UseDayRequest): ApiResult<UseDayBean>
    //获取用户安装时长
    @POST("gj_app/v1/configInfo/getConfigInfo4UserRegTime.json")
    @FormUrlEncoded
    suspend fun getConfigInfo4UserRegTime(
        @HeaderMap headers: Map<String, Any>,
        @FieldMap params: Map<String, Any>
    ): ApiResult<UserRegTime>

    /**
     * Shares this path with getFloat, which posts an HDBean instead and decodes the data as
     * FloatResponse.
     */
    @POST("gj_app/v1/configInfo/list.json")
    suspend fun getUpdate(@Body hdBean: UpdateRequest): ApiResult<UpdateBean>

    /**
     * GET request: each map entry becomes a query parameter, and data typed as Any leaves Gson to
     * decode it into maps, lists or primitives.
     */
    @GET("gj_app/v1/event/tracking/ks/list.json")
    suspend fun postK(@QueryMap query: Map<String, Any>): ApiResult<Any>

    /**
     * Unlike the other paths this one has no gj_app/v1 prefix, so it resolves directly under the
     * base URL's root.
     */
    @GET("eventTracking/list")
    suspend fun getCallback(@QueryMap query: Map<String, Any>): ApiResult<YhBean>

    /**
     * Form-encoded like getConfigInfo4UserRegTime; the response data is typed as Any.
     */
    @POST("gj_app/v1/adv/log/add.json")
    @FormUrlEncoded
    suspend fun postAStatus(
        @HeaderMap headers: Map<String, Any>,
        @FieldMap params: Map<String, Any>
    ): ApiResult<Any>
    //获取配置信息
    @POST("gj_app/v1/configInfo/list.json")
    suspend fun getFloat(@Body hdBean: HDBean): ApiResult<FloatResponse>

    /**
     * Here the data field is decoded as a plain String.
     */
    @POST("gj_app/v1/feedback/add.json")
    suspend fun getFeedResult(@Body feedbackBean: FeedbackBean): ApiResult<String>
    /**
     * Sends no body, only headers; the same holds for addDuration, getStatuChannel and
     * postDeviceInfo.
     */
    @POST("gj_app/v1/start/log/add.json")
    suspend fun appStart(@HeaderMap headers: Map<String, Any>): ApiResult<Any>


    @POST("gj_app/v1/bright/screen/duration/add.json")
    suspend fun addDuration(@HeaderMap headers: Map<String, Any>): ApiResult<Any>

    @POST("gj_app/v1/user/getAPPAuditStatus.json")
    suspend fun getStatuChannel(@HeaderMap headers: Map<String, Any>): ApiResult<ChannelResponse>

    /**
     * Same endpoint as getToken.
     */
    @POST("gj_app/v1/user/getUserById.json")
    suspend fun getYhDays(@HeaderMap headers: Map<String, Any>?,@Body useDayRequest: UseDayRequest): ApiResult<UseDayBean>

    @POST("gj_app/v1/configInfo/getConfigInfo4AdSceneConfig.json")
    suspend fun getConfigInfo4ASceneConfig(
        @HeaderMap headers: Map<String, Any>
    ): ApiResult<ASceneConfig>

    @POST("gj_app/v1/user/saveUserDeveice.json")
    suspend fun postDeviceInfo(@HeaderMap headers: Map<String, Any>?): ApiResult<Any>

    @POST("gj_app/v1/configInfo/getRegistPopIntervalTime.json")
    suspend fun getRegistPopIntervalTime(
        @HeaderMap headers: Map<String, Any>
    ): ApiResult<RegistPopTime>
}
