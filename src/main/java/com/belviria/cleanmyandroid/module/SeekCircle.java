/*
 * Draws a circular progress gauge: a full ring in the dark primary colour, with an accent arc over
 * it from the top, running clockwise. setMax and setProgress store their values and invalidate.
 * onDraw works out the stroke and the ring from the view's current size, so the gauge scales with
 * the view. Only setProgress notifies the listener.
 */
package com.belviria.cleanmyandroid.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.belviria.cleanmyandroid.R;

/**
 * Ring gauge: the arc covers progress / max of the circle.
 */
public class SeekCircle extends View {

    public interface OnSeekCircleChangeListener {
        void onProgressChanged(SeekCircle seekCircle, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekCircle seekCircle);

        void onStopTrackingTouch(SeekCircle seekCircle);
    }

    /**
     * Default scale is 0 to 100; progress is not clamped, so values past max draw a full circle.
     */
    private int max = 100;
    private int progress = 0;
    private OnSeekCircleChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public SeekCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /** Like SeekBar, tells the listener only when the value changes. */
    public void setProgress(int progress) {
        // Skipping equal values keeps repeated updates from redrawing or firing onProgressChanged.
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        invalidate();
        if (listener != null) {
            // This class has no touch handling, so fromUser is always false and it never calls the
            // two tracking callbacks.
            listener.onProgressChanged(this, progress, false);
        }
    }

    public void setOnSeekCircleChangeListener(OnSeekCircleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A tenth of the shorter side, e.g. 20 px on a 200 by 300 view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Insetting by a whole stroke keeps the half of the stroke that lies outside the path
        // inside the view; 200 wide gives a ring from 20 to 180.
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // -90 starts at twelve o'clock; progress 25 of max 100 sweeps 90 degrees to three o'clock.
        // The float math keeps fractions, and max must stay above zero.
        canvas.drawArc(ring, -90, 360f * progress / max, false, paint);
    }
}
