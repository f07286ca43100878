/*
 * Reads Wi-Fi connection details (RSSI, signal level, link speed, SSID) through WifiManager and
 * estimates download rate from TrafficStats counters. getNetSpeed keeps its previous sample in two
 * public static fields, so each call measures the rate since the previous call, and the first call
 * compares against zero.
 */
package com.ellenor.wifi.nworryfree.util;

import android.content.Context;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetSpeedUtils {

    /**
     * Shared by every caller of getNetSpeed; each call overwrites both fields.
     */
    public static long lastTimeStamp;
    public static long lastTotalRxBytes;

    /**
     * 获取下载速度
     *
     * @param uid
     * @return
     */
    public static String getNetSpeed(int uid) {
        long total = getTotalRxBytes(uid);
        long nowTimeStamp = System.currentTimeMillis();
        // KB gained times 1000 over elapsed milliseconds gives KB per second: 512 KB over 2000 ms
        // gives 256. Two calls in the same millisecond divide by zero and throw
        // ArithmeticException.
        long speed = ((total - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = total;
        return String.valueOf(speed) + " kb/s";
    }

    /**
     * 获取信号等级，带速度
     *
     * @param context
     * @return
     */
    public static String getSP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        //根据信号强度计算0-4的信号等级
        int sp = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
        wifiInfo.getLinkSpeed();
        return sp + "速度" + wifiInfo.getLinkSpeed();
    }

    /**
     * 获取网速
     **/
    public static long getTotalRxBytes(int uid) {
        // The uid only selects between 0 (per-uid stats unsupported) and the device-wide received
        // total, divided by 1024 into KB.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }

    public static int getWifiRssi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        int rssi = info.getRssi();
        return rssi;
    }

    /**
     * 从wifimanager获取wifi的名称(ssid)
     *
     * @param context
     * @return
     */
    public static String getWifiSSID(Context context) {
        String ssid = "";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            // getSSID returns the name wrapped in double quotes, which are stripped; with Wi-Fi
            // off the empty string is returned.
            ssid = info.getSSID().replaceAll("\"", "");
        }
        return ssid;
    }

    //获取wifi信号强度
    public static String getWifiStrength(Context context) {
        String result = "";
        int rssi = getWifiRssi(context);
        // Bands: -50 to -1 strong, -70 to -51 fairly strong, -100 to -71 fairly weak, below -100
        // weak; an RSSI of 0 or above returns "".
        if (rssi >= -50 && rssi < 0) {//最强
            result = "强";
        } else if (rssi >= -70 && rssi < -50) {//较强
            result = "较强";
        } else if (rssi >= -100 && rssi < -70) {//较弱
            result = "较弱";
        } else if (rssi < -100) {//微弱
            result = "弱";
        }
        return result;
    }
}
