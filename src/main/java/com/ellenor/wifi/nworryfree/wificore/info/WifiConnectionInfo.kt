package com.ellenor.wifi.nworryfree.wificore.info

/**
 * The current Wi-Fi connection: ssid without quotes ("unknown ssid" when there is none) and
 * whether Wi-Fi is connected.
 */
class WifiConnectionInfo(val ssid: String, val isConnected: Boolean)
