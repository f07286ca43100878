/*
 * Runs SchedulerTask on one background thread while the service is alive, first at once and then 5
 * seconds after each run finishes. onBind returns null, so the service can be started but not
 * bound, and onDestroy shuts the executor down.
 */
package com.ellenor.wifi.nworryfree.appwidget

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class WidgetServiceImpl : Service() {

    object SchedulerTask : Runnable {
        override fun run() {

        }
    }

    private var executor : ScheduledExecutorService? = null


    override fun onCreate() {
        Log.i("mw","创建Service")
        super.onCreate()
        executor = Executors.newScheduledThreadPool(1)
        executor!!.scheduleWithFixedDelay(SchedulerTask, 0, 5000, TimeUnit.MILLISECONDS)
    }
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        // shutdown lets a running task finish but stops further scheduled runs; nulling the field
        // makes a second onDestroy a no-op.
        if (executor != null) {
            executor!!.shutdown()
            executor = null
            Log.i("mw","注消scheduledExecutorService")
        }

        super.onDestroy()
    }
}
