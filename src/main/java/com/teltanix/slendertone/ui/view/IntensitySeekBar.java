/*
 * Draws a standard seek bar vertically. The canvas is rotated by -90 degrees and shifted, so the
 * horizontal bar runs along the view's height. The sizes are passed swapped to the superclass so
 * that it lays out the track for that length.
 */
package com.teltanix.slendertone.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.teltanix.slendertone.R;

public class IntensitySeekBar extends AppCompatSeekBar {

    private static final int ROTATION_ANGLE = -90;

    public IntensitySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThumb(ContextCompat.getDrawable(context, R.drawable.thumb));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped before the superclass sees them.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(ROTATION_ANGLE);
        // After the rotation, shifting by -height brings the drawing back inside the view.
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public final void setProgress(int progress) {
        setProgressInternally(progress);
    }

    public final void setProgressInternally(int progress) {
        super.setProgress(progress);
        // Reruns the swapped size pass so the superclass recomputes its layout after the progress
        // change.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
