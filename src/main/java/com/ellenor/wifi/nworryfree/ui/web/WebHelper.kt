/*
 * Packs url and title as the extras WebActivity reads. A non-Activity context, such as the
 * Application, needs FLAG_ACTIVITY_NEW_TASK, or startActivity fails outside a task.
 */
package com.ellenor.wifi.nworryfree.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Opens a page in the app's [WebActivity]. */
object WebHelper {

    fun showWeb(context: Context, url: String, title: String) {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
