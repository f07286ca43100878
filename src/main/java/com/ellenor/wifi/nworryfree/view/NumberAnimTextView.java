/*
 * setNumberString builds a ValueAnimator over BigDecimal values. Each frame is rounded to a common
 * scale and written through setText, and the end listener fires when the count finishes. The
 * mCounting flag lets the setText override tell its own frame updates apart from outside calls.
 * Detaching from the window stops the count, so no animator outlives the view.
 */
package com.ellenor.wifi.nworryfree.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A TextView that counts from one number to another, showing the number followed by the postfix.
 * The shown number keeps as many decimals as the more precise input ("0.01" to "5" shows two).
 * A text set from outside while the count runs stops the count and stays.
 */
public class NumberAnimTextView extends TextView {

    public interface OnEndListener {
        void onEndListener();
    }

    private long mDuration = 2000;
    private String mPostfixString = "";
    private OnEndListener mOnEndListener;
    private ValueAnimator mAnimator;
    /**
     * True only while the update listener's own setText call runs.
     */
    private boolean mCounting;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getDuration() {
        return mDuration;
    }

    /** Applies to the next animation. */
    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setPostfixString(String postfix) {
        mPostfixString = postfix == null ? "" : postfix;
    }

    public void setOnEndLisenter(OnEndListener listener) {
        mOnEndListener = listener;
    }

    /** Starts counting from "from" to "to" now. Non-numbers show "to" at once, without animation. */
    public void setNumberString(String from, String to) {
        // A previous count is stopped first, so its frames cannot overwrite the new text.
        stopAnimation();
        final BigDecimal start;
        final BigDecimal end;
        try {
            // A null argument also throws here and takes the same branch.
            start = new BigDecimal(from.trim());
            end = new BigDecimal(to.trim());
        } catch (RuntimeException e) {
            setText(to + mPostfixString);
            return;
        }
        // A BigDecimal's scale is its digit count after the point: "0.01" has 2 and "5" has 0,
        // giving 2. A negative scale, such as that of "1E+3", is raised to 0.
        final int scale = Math.max(0, Math.max(start.scale(), end.scale()));
        mAnimator = ValueAnimator.ofObject(new BigDecimalEvaluator(), start, end);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal value = (BigDecimal) animation.getAnimatedValue();
                mCounting = true;
                setText(value.setScale(scale, RoundingMode.HALF_UP).toPlainString() + mPostfixString);
                mCounting = false;
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnEndListener != null) {
                    mOnEndListener.onEndListener();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mCounting) {
            stopAnimation();
        }
        super.setText(text, type);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /** Stops a running animation without calling the end listener. */
    private void stopAnimation() {
        if (mAnimator != null) {
            // Listeners are removed before cancel because cancel still delivers onAnimationEnd,
            // which would otherwise fire the end listener.
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private static final class BigDecimalEvaluator implements TypeEvaluator<BigDecimal> {
        @Override
        public BigDecimal evaluate(float fraction, BigDecimal startValue, BigDecimal endValue) {
            // Linear interpolation, start + (end - start) × fraction. From 0 to 5 at fraction 0.5
            // it gives 2.5, shown as "3" at scale 0. The float fraction widens to a double with
            // many digits, which the rounding in the update listener trims.
            return startValue.add(endValue.subtract(startValue).multiply(BigDecimal.valueOf(fraction)));
        }
    }
}
