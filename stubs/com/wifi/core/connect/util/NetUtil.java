/*
 * Stand-in for the Wi-Fi helper library's NetUtil (com.wifi.core.connect.util): that library is not
 * served; formats the little-endian int of WifiInfo.getIpAddress() as dotted IPv4 text.
 */
package com.wifi.core.connect.util;

public class NetUtil {

    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }
}
