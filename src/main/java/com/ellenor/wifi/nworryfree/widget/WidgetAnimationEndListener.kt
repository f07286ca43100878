/*
 * Ends the widget tap sequence. It saves the target percent through WidgetConfig, clears the flag
 * that AnimationUpdateListener set, and asks WidgetActivity to redraw.
 */
package com.ellenor.wifi.nworryfree.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.blankj.utilcode.util.Utils
import com.ellenor.wifi.nworryfree.appwidget.WidgetActivity

/**
 * End of the widget tap animation: stores the new percent, clears the animating flag and
 * redraws the widget with its tap action.
 */
class WidgetAnimationEndListener(private val percent: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        WidgetConfig.getInstance().setCurrentUpValue(percent)
        WidgetActivity.flag = false
        // Utils.getApp supplies the context, because this listener holds only the percent.
        WidgetActivity.refreshWidget(Utils.getApp())
    }
}
