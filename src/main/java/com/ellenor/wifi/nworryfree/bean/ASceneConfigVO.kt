/*
 * All three fields are nullable strings, so even the switch value is text.
 */
package com.ellenor.wifi.nworryfree.bean

/** One scene switch: tab names the scene, onoff its switch, valueStr extra settings. */
class ASceneConfigVO {
    var tab: String? = null
    var onoff: String? = null
    var valueStr: String? = null
}
