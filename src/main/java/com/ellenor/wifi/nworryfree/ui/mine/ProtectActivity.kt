/*
 * Binds six rows to lambdas that each build a settings Intent. onRow waits until the click to
 * build and launch the Intent, falls back to this app's details page, and does nothing if that
 * fails too. Notification settings use the per-app page from Android 8.0 (API 26) on and the
 * details page before that. initData is empty because the screen holds no state of its own.
 */
package com.ellenor.wifi.nworryfree.ui.mine

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.ui.base.BaseActivity
import com.ellenor.wifi.nworryfree.util.StatusBarUtil

/**
 * Protection centre: one row per check of the home warning icon, each opening the system page
 * where it is granted. The caller re-checks when this screen returns.
 */
class ProtectActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_protect

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_protect_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_protect_back).setOnClickListener { finish() }

        onRow(R.id.ll_protect_notify) {
            // ACTION_APP_NOTIFICATION_SETTINGS and EXTRA_APP_PACKAGE exist only from API 26, so
            // older versions go to the app details page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            } else {
                appDetails()
            }
        }
        onRow(R.id.ll_protect_float) {
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
        }
        // Lock-screen display and background start are vendor switches on the app's details page.
        onRow(R.id.ll_protect_lock) { appDetails() }
        onRow(R.id.ll_protect_background) { appDetails() }
        // The battery page is the general system list, not a per-app request, so it needs no
        // package Uri.
        onRow(R.id.ll_protect_battery) { Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS) }
        onRow(R.id.ll_protect_usage) { Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS) }
    }

    override fun initData() {
    }

    private fun appDetails(): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))

    /** A click on the row opens the page; a device without it gets the app's details page. */
    private fun onRow(id: Int, page: () -> Intent) {
        // page() is called inside the listener, so each click builds a fresh Intent.
        findViewById<View>(id).setOnClickListener {
            try {
                startActivity(page())
            } catch (e: ActivityNotFoundException) {
                // The second catch keeps a device with no details page from crashing; the click
                // then does nothing.
                try {
                    startActivity(appDetails())
                } catch (e2: ActivityNotFoundException) {
                }
            }
        }
    }
}
