/*
 * Chains two animators. Attached to the first, it starts next from onAnimationEnd, which a cancel
 * of the first also triggers.
 */
package com.ellenor.wifi.nworryfree.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/**
 * Starts the next animator when the first one ends.
 */
class AnimationEndListener(private val next: ValueAnimator) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        next.start()
    }
}
