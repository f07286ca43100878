/*
 * onDraw draws a faint full-length track arc. It then draws a solid arc over it, whose sweep is
 * the stored value's share of MAX_VALUE. The arc fits the largest centred square inside the
 * padding. setCreditValue only stores the value and requests a redraw.
 */
package com.ellenor.wifi.nworryfree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A speed gauge: a 270° arc whose filled part is the value (KB/s) against a full scale of
 * 10 MB/s (10240 KB/s).
 */
public class SpeedTestView extends View {

    private static final float MAX_VALUE = 10240f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mCreditValue;

    public SpeedTestView(Context context) {
        this(context, null);
    }

    public SpeedTestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 10dp stroke, converted to pixels with the screen density and shared by both paints.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        // Both paints use the same blue; alpha 0x33 makes the track faint.
        setUpPaint(mTrackPaint, stroke, 0x33179EFB);
        setUpPaint(mValuePaint, stroke, 0xFF179EFB);
    }

    private static void setUpPaint(Paint paint, float stroke, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
    }

    /** Sets the speed (KB/s) the gauge shows and redraws it. */
    public void setCreditValue(int value) {
        mCreditValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mTrackPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 2 * half) {
            return;
        }
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        // Inset by half the stroke so the stroke's outer edge stays inside the square. The guard
        // above skips drawing when the square is no wider than the stroke.
        mRect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mTrackPaint);
        // Clamped to 0..1. For example, 5120 gives 0.5 and a 135° sweep, values above 10240 fill
        // the whole arc, and zero or negative values draw only the track.
        float ratio = Math.max(0f, Math.min(1f, mCreditValue / MAX_VALUE));
        if (ratio > 0) {
            canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE * ratio, false, mValuePaint);
        }
    }
}
