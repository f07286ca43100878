/*
 * Cancels a fixed notification id. A null context returns early, and cancelling an id that is not
 * showing has no effect, so cancle can be called freely.
 */
package com.ellenor.wifi.nworryfree.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class ActivityStartUtil {

    /** Id of the notification the app uses to start a screen from the background. */
    private static final int NOTIFICATION_ID = 1001;

    /** Cancels the background-start notification, if it is showing. */
    public static void cancle(Context context) {
        if (context == null) {
            return;
        }
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }
}
