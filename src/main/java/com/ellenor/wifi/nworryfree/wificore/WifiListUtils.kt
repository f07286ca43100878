/*
 * registerObserver adds an observer and registers one broadcast receiver on the application
 * context. unregisterObserver drops that receiver when the last observer leaves. startScan and the
 * receiver both go through report. report checks Wi-Fi, location permission and location services
 * in that order, and stops at the first that fails. Only then does it build the network list,
 * using WifiConnectService to mark and order the connected network.
 */
package com.ellenor.wifi.nworryfree.wificore

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.blankj.utilcode.util.Utils
import com.ellenor.wifi.nworryfree.wificore.info.WifiInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Scans nearby Wi-Fi and reports to the registered observers: the Wi-Fi state, a missing location
 * permission, location turned off, or the list of networks. While it has observers it also reports
 * what the system's Wi-Fi state and scan-results broadcasts tell.
 */
class WifiListUtils private constructor() {

    /**
     * Copy-on-write, so an observer may register or unregister from inside a callback while report
     * iterates.
     */
    private val observers = CopyOnWriteArrayList<WiFiObserver>()
    /**
     * Non-null exactly while the receiver is registered, so repeated registerObserver calls do not
     * register it twice.
     */
    private var receiverContext: Context? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A Wi-Fi state broadcast starts a new scan, while a scan-results broadcast only
            // re-reads the results. A finished scan therefore never triggers another scan.
            report(intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION)
        }
    }

    fun registerObserver(observer: WiFiObserver) {
        // A second registration of the same observer is ignored, so one unregister call removes
        // it.
        observers.addIfAbsent(observer)
        val context = Utils.getApp().applicationContext
        if (receiverContext != context) {
            val filter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            context.registerReceiver(receiver, filter)
            receiverContext = context
        }
    }

    fun unregisterObserver(observer: WiFiObserver) {
        observers.remove(observer)
        if (observers.isEmpty()) {
            // When the receiver is not registered, receiverContext is null and this call is
            // skipped.
            receiverContext?.unregisterReceiver(receiver)
            receiverContext = null
        }
    }

    fun startScan() {
        report(true)
    }

    /** Reports as startScan does; a scan is started only when [scan] is true. */
    private fun report(scan: Boolean) {
        val context = Utils.getApp().applicationContext
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) {
            observers.forEach { it.onWifiStateChange(false) }
            return
        }
        observers.forEach { it.onWifiStateChange(true) }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            observers.forEach { it.onLocationPermissionDeny() }
            return
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            observers.forEach { it.onGpsPermissionDeny() }
            return
        }
        // startScan only requests a scan. The list below comes from the latest stored results, and
        // fresh ones arrive later through the scan-results broadcast.
        if (scan) {
            wifiManager.startScan()
        }
        val list = toWifiInfoList(wifiManager)
        observers.forEach { it.onWiFiListChange(list) }
    }

    /**
     * One entry per non-empty SSID (its strongest result), the connected one first, then by
     * strength.
     */
    private fun toWifiInfoList(wifiManager: WifiManager): List<WifiInfo> {
        val connection = WifiConnectService.getInstance().getConnectionInfo()
        val strongest = LinkedHashMap<String, android.net.wifi.ScanResult>()
        // Null results count as none. Hidden networks report an empty SSID and are skipped.
        for (result in wifiManager.scanResults ?: emptyList()) {
            val ssid = result.SSID
            if (ssid.isNullOrEmpty()) continue
            val old = strongest[ssid]
            if (old == null || result.level > old.level) {
                strongest[ssid] = result
            }
        }
        val list = strongest.values.map { result ->
            val strength = (2 * (result.level + 100)).coerceIn(0, 100)
            val info = WifiInfo()
            info.name = result.SSID
            info.strength = strength
            info.level = when {
                strength >= 75 -> 1
                strength >= 50 -> 2
                strength >= 25 -> 3
                else -> 4
            }
            info.capabilities = result.capabilities
            // Matched by SSID against the connection read once above; after the deduplication, at
            // most one entry can match.
            info.isConnected = connection.isConnected && connection.ssid == result.SSID
            info
        }
        // The sort is stable, so networks of equal strength keep the order in which their SSID
        // first appeared in the scan.
        return list.sortedWith(
            compareByDescending<WifiInfo> { it.isConnected }.thenByDescending { it.strength }
        )
    }

    companion object {
        private val sInstance: WifiListUtils by lazy { WifiListUtils() }

        @JvmStatic
        fun getInstance(): WifiListUtils = sInstance
    }
}
