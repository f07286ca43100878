/*
 * status is Int? and starts null, so a missing status is not 0.
 */
package com.ellenor.wifi.nworryfree.bean

/** Reply of getUpdate: configValue is a JSON string (e.g. an [UpdateInfoBean]). */
class UpdateBean {
    var status: Int? = null
    var configValue: String? = null
}
