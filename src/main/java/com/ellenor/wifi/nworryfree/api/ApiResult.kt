/*
 * Every ApiService call decodes its JSON body into this wrapper through Gson, and callers unwrap
 * it with apiData.
 */
package com.ellenor.wifi.nworryfree.api

/**
 *
 * desc : ApiResult用于接收具体数据,当code=200的时候会取出返回的数据data,否则抛出异常
 */
data class ApiResult<T>(val code: Int, val message: String, val data: T?) {

    /**
     * T is erased at runtime, so the cast is unchecked and a wrong data type only fails where the
     * caller uses it.
     */
    @Suppress("UNCHECKED_CAST")
    fun apiData(): T {
        if (code == 200) {
            // a missing data is handed back as null
            return data as T
        } else {
            throw ApiException(code, message)
        }
    }
}
