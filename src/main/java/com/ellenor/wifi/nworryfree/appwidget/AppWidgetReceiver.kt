/*
 * Acts only on one fixed action string sent for the widget and passes the context to
 * WidgetActivity; it ignores every other action.
 */
package com.ellenor.wifi.nworryfree.appwidget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the widget tap and starts the speed-up animation.
 */
class AppWidgetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "net.qingtian.UPDATA_STATUS_FROM_WIDGET_START") {
            WidgetActivity.startAnimation(context)
        }
    }
}
