/*
 * The title feature is removed before setContentView, as the platform requires. The layout must
 * contain tv_gps_guide_open, or the constructor fails.
 */
package com.ellenor.wifi.nworryfree.wificore

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.Window
import android.widget.TextView
import com.ellenor.wifi.nworryfree.R

/**
 * Tells the user that location is off and opens the system location settings.
 */
class GpsGuideDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_gps_guide)
        findViewById<TextView>(R.id.tv_gps_guide_open).setOnClickListener {
            dismiss()
            try {
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
