/*
 * The interval is Int?, like the int AppConfig stores for it, and starts null.
 */
package com.ellenor.wifi.nworryfree.bean

/** Reply of getRegistPopIntervalTime. */
class RegistPopTime {
    var registPopIntervalTime: Int? = null
}
