/*
 * Builds the OkHttp client and the Retrofit instance that API interfaces run on. Subclasses add
 * their own interceptors through handleBuilder, and getService pairs a freshly built client with
 * the base URL from getHost. Interceptors run in the order they are added: the common headers
 * first, then HttpLoggingInterceptor, then the body-buffering interceptor, then any from the
 * subclass.
 */
package com.ellenor.wifi.nworryfree.api

import android.annotation.SuppressLint

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.common.base.lib.BuildConfig

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 *
 * desc : 所有Retrofit请求类的基类
 */
abstract class BaseRetrofitClient {
    
    companion object {
        /**
         * Seconds, used for both the connect and the read timeout.
         */
        const val TIME_OUT = 5
    }

    /**
     * Reads the whole response body into memory as a string and swaps in a copy of it; a response
     * without a body passes through with a null body.
     */
    @SuppressLint("BinaryOperationInTimber")
    private val mLoggingInterceptor: Interceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        val mediaType = response.body?.contentType()
        val content = response.body?.string()
        //这里不能直接使用原来的response，因为body只能读一次，上面已经读了一遍，如果不新建的话后面再收取是就会发生错误
        response.newBuilder()
            .body(content?.toResponseBody(mediaType))
            .build()
    }


    /**
     * A getter, not a stored value: every access builds a new OkHttpClient and calls
     * getCommonHeadParams again, so the reqtime in the header map is taken when the client is
     * built.
     */
    private val client: OkHttpClient
        get() {
            val builder = OkHttpClient.Builder()
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // BODY logs full headers and bodies; BASIC logs only request and response lines with
            // status and timing.
            if (BuildConfig.DEBUG){
                httpLoggingInterceptor.level=HttpLoggingInterceptor.Level.BODY
            }else{
                httpLoggingInterceptor.level=HttpLoggingInterceptor.Level.BASIC
            }

            builder.addInterceptor(HttpCommonInterceptor(getCommonHeadParams()))
            builder.addInterceptor(httpLoggingInterceptor)
            builder.addInterceptor(mLoggingInterceptor)
            builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            // Runs last, so any interceptors the subclass adds come after the three above.
            handleBuilder(builder)
            return builder.build()
        }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    open fun getCommonHeadParams(): MutableMap<String, Any> {
        val headerMap: MutableMap<String, Any> = HashMap()
        headerMap["reqtime"] = System.currentTimeMillis()
            headerMap["reqAppSource"] = "cnwf"
        // Strips the dots and parses the rest, e.g. 1.2.3 becomes 123; a version name with any
        // other non-digit character makes toInt throw NumberFormatException.
        headerMap["appver"] = AppUtils.getAppVersionName().replace(".", "").toInt()
        // Empty when no channel has been saved.
        headerMap["channel"] = SPUtils.getInstance().getString("channel", "")
        return headerMap
    }

    /**
     * Builds a new Retrofit and client on every call; an unknown hostType fails inside getHost.
     */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(getHost(hostType))
            .build()
            .create(serviceClass)
    }
}
