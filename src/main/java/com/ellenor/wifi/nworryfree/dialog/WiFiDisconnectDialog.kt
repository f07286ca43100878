/*
 * "Cancel" only closes; "sure" closes first and then calls the listener's sure, which takes no
 * arguments. The listener is optional, so before setOnSelectButtonListener is called, "sure" acts
 * like "cancel". The back key also closes the dialog with no callback, since nothing here changes
 * the Dialog's cancelable default.
 */
package com.ellenor.wifi.nworryfree.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.ellenor.wifi.nworryfree.R

/**
 * Confirms leaving the connected network; "sure" calls the OnSelectButtonListener.
 */
class WiFiDisconnectDialog(context: Context) : Dialog(context) {

    private var onSelectButtonListener: OnSelectButtonListener? = null

    interface OnSelectButtonListener {
        fun sure()
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wifi_disconnect)
        findViewById<TextView>(R.id.tv_disconnect_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_disconnect_sure).setOnClickListener {
            dismiss()
            onSelectButtonListener?.sure()
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        onSelectButtonListener = listener
    }
}
