/*
 * Inflates dialog_float without a title bar and wires two buttons. "Open" builds an
 * overlay-permission Intent whose package Uri is this app's own, starts it and then dismisses;
 * "close" only dismisses. The forwarding listener is installed in init and the callback object is
 * stored separately, so setMyOnDismissListener can be called at any time before the dialog closes.
 */
package com.ellenor.wifi.nworryfree.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Window
import android.widget.TextView
import com.ellenor.wifi.nworryfree.R

/**
 * Asks for the overlay ("draw over other apps") permission. Any dismissal calls the
 * MyOnDismissListener.
 */
class FloatDialog(context: Context) : Dialog(context) {

    private var myOnDismissListener: MyOnDismissListener? = null

    interface MyOnDismissListener {
        fun onDismiss()
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_float)
        findViewById<TextView>(R.id.tv_float_open).setOnClickListener {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.packageName)
            )
            // A device without that settings page throws ActivityNotFoundException. It is
            // swallowed here, so dismiss still runs.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tv_float_close).setOnClickListener {
            dismiss()
        }
        // Calling setOnDismissListener from outside would replace this forwarder and stop
        // MyOnDismissListener calls.
        setOnDismissListener {
            myOnDismissListener?.onDismiss()
        }
    }

    fun setMyOnDismissListener(listener: MyOnDismissListener) {
        myOnDismissListener = listener
    }
}
