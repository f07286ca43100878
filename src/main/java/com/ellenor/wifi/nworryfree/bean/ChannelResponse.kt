/*
 * Each field starts null; the statuses are Int?, so null stays distinct from 0.
 */
package com.ellenor.wifi.nworryfree.bean

/** Reply of getStatuChannel. */
class ChannelResponse {
    var channelSwitchStatus: Int? = null
    var callbackStatus: Int? = null
    var channelName: String? = null
    var allDesktopAdSwitch: Int? = null
}
