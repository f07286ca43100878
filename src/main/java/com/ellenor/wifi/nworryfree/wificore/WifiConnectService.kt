/*
 * A process-wide singleton, built on the first getInstance call. It registers its receiver on the
 * application context in init and never unregisters it, so the LiveData tracks the connection for
 * the whole process.
 */
package com.ellenor.wifi.nworryfree.wificore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.Utils
import com.ellenor.wifi.nworryfree.wificore.info.WifiConnectionInfo

/**
 * The current Wi-Fi connection, read from WifiManager, and a LiveData of it that a receiver for
 * the Wi-Fi state and network state broadcasts keeps up to date.
 */
class WifiConnectService private constructor() {

    private val context: Context
        get() = Utils.getApp().applicationContext

    /**
     * Seeded with a direct read so observers get a value before any broadcast arrives; this runs
     * before init registers the receiver.
     */
    private val connectionLiveData = MutableLiveData<WifiConnectionInfo>(getConnectionInfo())

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Setting value directly relies on onReceive running on the main thread, which holds
            // for a receiver registered without a handler.
            connectionLiveData.value = getConnectionInfo()
        }
    }

    init {
        val filter = IntentFilter()
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        context.registerReceiver(receiver, filter)
    }

    fun getConnectionInfo(): WifiConnectionInfo {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifiManager.connectionInfo
        // A networkId of -1 means no network is connected; Wi-Fi switched off also counts as not
        // connected.
        val connected = wifiManager.isWifiEnabled && info != null && info.networkId != -1
        // The platform wraps a UTF-8 SSID in quotes, so "\"Home\"" becomes Home. A disconnected,
        // empty or unknown result becomes the placeholder.
        var ssid = info?.ssid?.removeSurrounding("\"") ?: ""
        if (!connected || ssid.isEmpty() || ssid == WifiManager.UNKNOWN_SSID) {
            ssid = UNKNOWN_SSID
        }
        return WifiConnectionInfo(ssid, connected)
    }

    fun getConnectionLiveData(): LiveData<WifiConnectionInfo> {
        return connectionLiveData
    }

    companion object {
        private const val UNKNOWN_SSID = "unknown ssid"

        private val sInstance: WifiConnectService by lazy { WifiConnectService() }

        @JvmStatic
        fun getInstance(): WifiConnectService = sInstance
    }
}
