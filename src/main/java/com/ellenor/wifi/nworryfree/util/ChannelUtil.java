/*
 * Reads a channel string from this package's manifest meta-data. It returns "" on absence or any
 * failure, so callers never receive null.
 */
package com.ellenor.wifi.nworryfree.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {

    /** The application meta-data "CHANNEL" of the manifest, or "" when it is absent. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A numeric value is stored as a number, so it is read as an object.
                Object value = info.metaData.get("CHANNEL");
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (Exception e) {
            // Any failure, including the package lookup, is printed and falls through to the empty
            // result.
            e.printStackTrace();
        }
        return "";
    }
}
