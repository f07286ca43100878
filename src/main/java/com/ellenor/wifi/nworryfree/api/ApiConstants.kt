/*
 * Maps the integer host codes OLD_URL, NEW_URL and OTHER_URL to base URL strings;
 * BaseRetrofitClient.getService calls getHost with a client's code to get the base URL Retrofit
 * resolves every endpoint path against.
 */
package com.ellenor.wifi.nworryfree.api

const val OLD_URL = 1
const val NEW_URL = 2
const val OTHER_URL =3
const val debugUrl = "https://t-app-api.sample-app.example"
const val newUrl = "https://app-api.sample-app.example"
const val oldUrl = "http://203.0.113.10:8081/"
const val otherUrl= "http://203.0.113.11:10030/"
const val IS_DEBUG=false
fun getHost(hostType: Int): String {
    // Unknown host types leave host unset, so reading it throws
    lateinit var host: String
    when (hostType) {
        OLD_URL -> host = oldUrl
        NEW_URL -> host = newUrl
        OTHER_URL -> host = otherUrl
    }
    return host
}
