/*
 * All three keys start null and are set independently by the caller.
 */
package com.ellenor.wifi.nworryfree.bean

/** Body of getUpdate: which config value to fetch. */
class UpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
