/*
 * Both fields are nullable strings with no default value.
 */
package com.ellenor.wifi.nworryfree.bean

/** Body of getToken / getYhDays. */
class UseDayRequest {
    var appSource: String? = null
    var wxUnionid: String? = null
}
