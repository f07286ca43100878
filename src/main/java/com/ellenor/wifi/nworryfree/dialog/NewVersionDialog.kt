/*
 * Puts a fixed prefix and versionId in the title and versionBody below it, showing null as empty.
 * mustUpdate counts only when it is exactly true, so null gives the optional dialog, where both
 * buttons close it. When the update is forced, "update" opens the link but leaves the dialog on
 * screen for another tap.
 */
package com.ellenor.wifi.nworryfree.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.TextView
import com.ellenor.wifi.nworryfree.R

/**
 * Offers a new version: "update" opens downloadUrl in the browser. A must-update has no cancel
 * button and cannot be dismissed by back or an outside touch.
 */
class NewVersionDialog(
    private val activity: Activity,
    versionId: String?,
    versionBody: String?,
    private val downloadUrl: String?,
    mustUpdate: Boolean?
) : Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_new_version)
        val must = mustUpdate == true
        findViewById<TextView>(R.id.tv_version_id).text = "发现新版本 V" + (versionId ?: "")
        findViewById<TextView>(R.id.tv_version_body).text = versionBody ?: ""
        val cancel = findViewById<TextView>(R.id.tv_version_cancel)
        cancel.visibility = if (must) View.GONE else View.VISIBLE
        cancel.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_version_update).setOnClickListener {
            // A null or empty URL skips the launch, but the dismiss rule below still applies.
            if (!downloadUrl.isNullOrEmpty()) {
                // If no app can open the link, the exception is swallowed and nothing is shown to
                // the user.
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
                } catch (e: ActivityNotFoundException) {
                }
            }
            if (!must) {
                dismiss()
            }
        }
        setCancelable(!must)
        setCanceledOnTouchOutside(!must)
    }
}
