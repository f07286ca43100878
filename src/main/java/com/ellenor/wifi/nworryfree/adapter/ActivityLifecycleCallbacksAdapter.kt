/*
 * Exposes each Activity lifecycle callback as an optional lambda, so a caller can register one
 * object with the Application and supply handlers for just the events it cares about. Each
 * override forwards its arguments to the matching property. An event whose property is null is
 * ignored.
 */
package com.ellenor.wifi.nworryfree.adapter

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The properties are var, so handlers can be swapped after registration. Each event reads its
 * property when it fires, so a replacement takes effect on the next event.
 */
class ActivityLifecycleCallbacksAdapter(
    var onActivityCreated: ((Activity, Bundle?) -> Unit)? = null,
    var onActivityStarted: ((Activity) -> Unit)? = null,
    var onActivityResumed: ((Activity) -> Unit)? = null,
    var onActivitySaveInstanceState: ((Activity, Bundle) -> Unit)? = null,
    var onActivityPaused: ((Activity) -> Unit)? = null,
    var onActivityStopped: ((Activity) -> Unit)? = null,
    var onActivityDestroyed: ((Activity) -> Unit)? = null
) : Application.ActivityLifecycleCallbacks {

    /**
     * The safe call `?.invoke` skips the call when no handler is set. The nullable Bundle is
     * passed on unchanged, so handlers see null on a first launch.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        this.onActivityCreated?.invoke(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        this.onActivityStarted?.invoke(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        this.onActivityResumed?.invoke(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        this.onActivitySaveInstanceState?.invoke(activity, outState)
    }

    override fun onActivityPaused(activity: Activity) {
        this.onActivityPaused?.invoke(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        this.onActivityStopped?.invoke(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        this.onActivityDestroyed?.invoke(activity)
    }
}
