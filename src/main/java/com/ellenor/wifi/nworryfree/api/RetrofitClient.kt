/*
 * Binds ApiService to one host; the service and its client are built on first use, then reused.
 */
package com.ellenor.wifi.nworryfree.api

import com.common.base.lib.http.client.HttpClientConfig

import okhttp3.OkHttpClient

class RetrofitClient(hostType: Int): BaseRetrofitClient() {

    val service: ApiService by lazy { getService(ApiService::class.java,hostType) }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.addInterceptor(HttpClientConfig.create())
    }
}
