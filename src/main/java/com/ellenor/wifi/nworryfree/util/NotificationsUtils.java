/*
 * Checks whether this app's notifications can show, either at app level or for one channel. The
 * check is chosen by platform level.
 */
package com.ellenor.wifi.nworryfree.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsUtils {

    /** True when the app's notifications are on. */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * True when the channel exists and is not blocked. Below API 26 there are no channels, so the
     * app-level setting decides.
     */
    public static boolean checkNotificationsChannelEnabled(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return areNotificationsEnabled(context);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and above, a missing manager counts as disabled.
        if (manager == null) {
            return false;
        }
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        // A channel that was never created returns null and counts as disabled, the same as one
        // set to importance none.
        return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
