/*
 * init must run once with the Application before other code uses Blankj utilities or
 * ActivityUtil's list. The registered callbacks add each created activity and remove each
 * destroyed one, so the list covers only activities created after registration.
 */
package com.ellenor.wifi.nworryfree.init.module

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.ellenor.wifi.nworryfree.adapter.ActivityLifecycleCallbacksAdapter
import com.ellenor.wifi.nworryfree.util.ActivityUtil

/** Start-up work of the main process: Blankj utils and tracking of the live activities. */
class InitModuleList {

    fun init(application: Application) {
        Utils.init(application)
        application.registerActivityLifecycleCallbacks(
            ActivityLifecycleCallbacksAdapter(
                onActivityCreated = { activity, _ -> ActivityUtil.getInstance().addActivity(activity) },
                onActivityDestroyed = { activity -> ActivityUtil.getInstance().removeActivity(activity) }
            )
        )
    }
}
