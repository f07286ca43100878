/*
 * WifiListUtils.report always calls onWifiStateChange first, then at most one of the other three
 * methods, which end that report.
 */
package com.ellenor.wifi.nworryfree.wificore

import com.ellenor.wifi.nworryfree.wificore.info.WifiInfo

/**
 * Receives the outcome of WifiListUtils.startScan and of the system broadcasts it passes on.
 */
interface WiFiObserver {
    fun onWiFiListChange(wifiNearbyList: List<WifiInfo>?)

    fun onWifiStateChange(enable: Boolean)

    fun onLocationPermissionDeny()

    fun onGpsPermissionDeny()
}
