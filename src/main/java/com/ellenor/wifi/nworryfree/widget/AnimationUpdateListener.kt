/*
 * Every frame is drawn through WidgetPercentDrawer. The animated value is cast to Int, so the
 * animator must be built with ofInt.
 */
package com.ellenor.wifi.nworryfree.widget

import android.animation.ValueAnimator
import android.content.Context
import com.ellenor.wifi.nworryfree.appwidget.WidgetActivity

/**
 * First animator of the widget tap (the percent falling to 0): marks the widget as animating
 * and draws each value.
 */
class AnimationUpdateListener(private val context: Context) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Set on every frame and left true until WidgetAnimationEndListener clears it.
        WidgetActivity.flag = true
        WidgetPercentDrawer.draw(context, animation.animatedValue as Int)
    }
}
