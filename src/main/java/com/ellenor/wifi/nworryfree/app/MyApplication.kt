/*
 * Sets up the app process at startup. It publishes the application context for static access,
 * initializes MMKV, and gives WebView a per-process data directory in secondary processes. Only in
 * the main process does it start Koin with AppModules and run InitModuleList. getProcessName tells
 * processes apart by matching this pid against the running app processes.
 */
package com.ellenor.wifi.nworryfree.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import com.ellenor.wifi.nworryfree.di.AppModules
import com.ellenor.wifi.nworryfree.init.module.InitModuleList
import com.ellenor.wifi.nworryfree.util.MmkvUtil
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import kotlin.properties.Delegates

class MyApplication : Application() {

    private var attached = false


    companion object {

        /**
         * Set once in onCreate; reading it before then throws IllegalStateException from
         * Delegates.notNull.
         */
        var CONTEXT: Context by Delegates.notNull()

    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        MMKV.initialize(this)

        // From API 28 WebView will not share one data directory across processes, so any process
        // other than the main one gets a suffix named after itself.
        if (Build.VERSION.SDK_INT >= 28)
        {
            val processName = getProcessName(this@MyApplication)
            if (packageName != processName) WebView.setDataDirectorySuffix(processName!!)
        }
        // Everything below runs only in the main process; other processes stop after MMKV and
        // WebView setup.
        if (!TextUtils.equals(appPackage, getProcessName(this))) return
        MmkvUtil.set("windown", false)
        startKoin {
                androidLogger(Level.ERROR)
                androidContext(this@MyApplication)
                modules(AppModules.getModules())
            }
        InitModuleList().init(this)
    }

    /**
     * 获取进程名称
     */
    fun getProcessName(context: Context?): String? {
        if (context == null) {
            return null
        }
        val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val processList = manager.runningAppProcesses
        // Returns null when no running process entry has this pid.
        for (process in processList) {
            if (process.pid == Process.myPid()) {
                return process.processName
            }
        }
        return null
    }

    override fun attachBaseContext(base: Context) {
        // Guards against a second attach so super.attachBaseContext runs at most once.
        if (attached) return
        attached = true
        super.attachBaseContext(base)
    }

    val handler: Handler = Handler()
    val appPackage: String = "com.ellenor.wifi.nworryfree"
}
