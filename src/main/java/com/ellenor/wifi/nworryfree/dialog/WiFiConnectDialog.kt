/*
 * Shows ssid above a password field. "Cancel" only closes; "connect" closes and then passes the
 * field's text, which may be empty, to the listener. The listener is optional and is set after
 * construction, so a tap before setOnSelectButtonListener closes the dialog without reporting
 * anything.
 */
package com.ellenor.wifi.nworryfree.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.ellenor.wifi.nworryfree.R

/**
 * Asks the password of ssid; "connect" hands it to the OnSelectButtonListener.
 */
class WiFiConnectDialog(context: Context, ssid: String) : Dialog(context) {

    private var onSelectButtonListener: OnSelectButtonListener? = null

    interface OnSelectButtonListener {
        fun sure(password: String)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wifi_connect)
        findViewById<TextView>(R.id.tv_connect_ssid).text = ssid
        val password = findViewById<EditText>(R.id.et_connect_password)
        findViewById<TextView>(R.id.tv_connect_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_connect_sure).setOnClickListener {
            // The dialog is already dismissed when sure runs, so the callback does not need to
            // close it.
            dismiss()
            onSelectButtonListener?.sure(password.text.toString())
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        onSelectButtonListener = listener
    }
}
