/*
 * Two separate probes of this app's own state: exemption from battery optimisations and usage
 * access. Both return false for a null context instead of throwing.
 */
package com.ellenor.wifi.nworryfree.util;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

public class LockUtil {

    /** True when the app is exempt from battery optimisations. */
    public static boolean isNoOption(Context context) {
        if (context == null) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power service also counts as not exempt.
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** True when the app has usage access (GET_USAGE_STATS). */
    public static boolean isStatAccessPermissionSet(Context context) {
        if (context == null) {
            return false;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow reports a refused op as a mode instead of throwing. The uid and
            // package must belong to the same app; both come from this context here.
            int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    context.getApplicationInfo().uid, context.getPackageName());
            if (mode == AppOpsManager.MODE_DEFAULT) {
                // Default mode: the permission itself decides.
                return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                        == PackageManager.PERMISSION_GRANTED;
            }
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            // A null app-ops service also ends up here, through the null dereference, and counts
            // as no access.
            return false;
        }
    }
}
