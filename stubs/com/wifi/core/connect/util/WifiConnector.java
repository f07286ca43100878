/*
 * Stand-in for the Wi-Fi connect helper (com.wifi.core.connect.util.WifiConnector): that library is
 * not served; joins a network through WifiManager and posts the outcome as a MessageWrap on the
 * default EventBus ("wifi_connect_success", "wifi_connect_fail", "wifi_connect_fail_need_retry",
 * "wifi_connect_fail_need_delete").
 */
package com.wifi.core.connect.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.blankj.utilcode.util.Utils;
import com.ellenor.wifi.nworryfree.bean.MessageWrap;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class WifiConnector {

    public static final String CONNECT_SUCCESS = "wifi_connect_success";
    public static final String CONNECT_FAIL = "wifi_connect_fail";
    public static final String CONNECT_FAIL_NEED_RETRY = "wifi_connect_fail_need_retry";
    public static final String CONNECT_FAIL_NEED_DELETE = "wifi_connect_fail_need_delete";

    private static final WifiConnector INSTANCE = new WifiConnector();

    private WifiConnector() {
    }

    public static WifiConnector getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the network with the security its scan result reports (WPA/WPA2 personal, WPA3 personal,
     * WEP, or open) and connects to it. A secured network with an empty password is not added.
     */
    @SuppressWarnings("deprecation")
    public void connect(String ssid, String password) {
        String capabilities = "";
        for (ScanResult result : wifiManager().getScanResults()) {
            if (ssid.equals(result.SSID)) {
                capabilities = result.capabilities;
            }
        }
        boolean wep = capabilities.contains("WEP");
        boolean sae = capabilities.contains("SAE") && !capabilities.contains("PSK");
        boolean secured = wep || sae || capabilities.contains("WPA") || capabilities.contains("RSN");
        if (secured && (password == null || password.isEmpty())) {
            post(CONNECT_FAIL);
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (wep) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (secured) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(sae ? WifiConfiguration.KeyMgmt.SAE : WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        try {
            WifiManager wifiManager = wifiManager();
            int networkId = wifiManager.addNetwork(config);
            if (networkId == -1) {
                post(CONNECT_FAIL);
                return;
            }
            boolean connected = wifiManager.enableNetwork(networkId, true) && wifiManager.reconnect();
            post(connected ? CONNECT_SUCCESS : CONNECT_FAIL_NEED_RETRY);
        } catch (SecurityException e) {
            post(CONNECT_FAIL);
        }
    }

    /** Connects to an already saved network; a saved one that cannot be enabled should be removed. */
    @SuppressWarnings("deprecation")
    public void connectSaved(String ssid) {
        try {
            WifiManager wifiManager = wifiManager();
            List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
            if (saved != null) {
                for (WifiConfiguration config : saved) {
                    if (config.SSID != null && config.SSID.replace("\"", "").equals(ssid)) {
                        boolean enabled = wifiManager.enableNetwork(config.networkId, true);
                        post(enabled ? CONNECT_SUCCESS : CONNECT_FAIL_NEED_DELETE);
                        return;
                    }
                }
            }
            post(CONNECT_FAIL);
        } catch (SecurityException e) {
            post(CONNECT_FAIL);
        }
    }

    private static WifiManager wifiManager() {
        return (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static void post(String message) {
        EventBus.getDefault().post(MessageWrap.getInstance(message));
    }
}
