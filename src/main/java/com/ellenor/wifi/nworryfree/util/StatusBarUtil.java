/*
 * Helpers for screens drawn under the status bar. setPaddingSmart shifts a view down by the status
 * bar height read from the platform's resources. darkMode hands status bar styling to
 * ImmersionBar.
 */
package com.ellenor.wifi.nworryfree.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarUtil {

    /**
     * Moves a top bar's content below the status bar: adds the status bar height to its top
     * padding, and to its height when the height is fixed.
     */
    public static void setPaddingSmart(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows; MATCH_PARENT and WRAP_CONTENT are negative and left
        // alone. With a 24px status bar, a 56px bar becomes 80px.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        // Each call adds the height again, so it must run only once per view.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Transparent status bar with dark icons and text, for light screens. */
    public static void darkMode(Activity activity) {
        if (activity == null) {
            return;
        }
        ImmersionBar.with(activity).statusBarDarkFont(true).init();
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A zero id means the platform dimension was not found, and nothing moves.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
