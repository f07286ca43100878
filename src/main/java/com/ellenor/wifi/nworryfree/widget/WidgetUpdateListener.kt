/*
 * Frames of the rising animator go to WidgetPercentDrawer unchanged. Unlike
 * AnimationUpdateListener, it leaves WidgetActivity.flag alone; the value must be an Int.
 */
package com.ellenor.wifi.nworryfree.widget

import android.animation.ValueAnimator
import android.content.Context

/**
 * Second animator of the widget tap (the percent rising to its new value): draws each value.
 */
class WidgetUpdateListener(private val context: Context) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        WidgetPercentDrawer.draw(context, animation.animatedValue as Int)
    }
}
