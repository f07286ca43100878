/*
 * Unchecked exception carrying the server's code and message, thrown by ApiResult.apiData whenever
 * code is not 200.
 */
package com.ellenor.wifi.nworryfree.api

class ApiException(var code: Int, override var message: String) :
    RuntimeException()
