/*
 * token is the only field and stays null until it is assigned.
 */
package com.ellenor.wifi.nworryfree.bean

/** Reply of getToken / getYhDays. */
class UseDayBean {
    var token: String? = null
}
