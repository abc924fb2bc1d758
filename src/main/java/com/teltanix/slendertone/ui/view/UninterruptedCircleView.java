/*
 * Draws a target-like symbol centred in the view: a filled 20 dp disc and two 20 dp-wide rings at
 * 40 dp and 80 dp radius, all in one colour read from XML.
 */
package com.teltanix.slendertone.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.teltanix.slendertone.R;

public class UninterruptedCircleView extends View {

    private static final float CIRCLE_RADIUS = 20;
    private static final int STROKE_WIDTH = 20;
    private float circleRadiusDp;

    private int circleColour;
    private Paint circlePaint;

    public UninterruptedCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The colour comes from index 1 of the ToningGraphView styleable array, with
        // slendertone_blue as the default.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs , R.styleable.ToningGraphView, 0, 0);

        try {
            circleColour = ta.getColor(1,
                    ContextCompat.getColor(context, R.color.slendertone_blue));
        }
        finally {
            ta.recycle();
        }

        // Converts the radius from dp to pixels, e.g. 40 px at density 2.
        circleRadiusDp = getResources().getDisplayMetrics().density * CIRCLE_RADIUS;
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The single Paint is reconfigured by each draw method, so each one sets its own style and
        // colour before drawing.
        drawInnerCircle(canvas);
        drawInnerRing(canvas);
        drawOuterRing(canvas);
    }

    //region Drawing methods
    private void drawInnerCircle(Canvas canvas) {
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColour);

        canvas.drawCircle(getWidth()/2, getHeight() /2, circleRadiusDp, circlePaint);
    }

    private void drawInnerRing(Canvas canvas) {
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(circleColour);
        circlePaint.setStrokeWidth(getResources().getDisplayMetrics().density * STROKE_WIDTH);

        // The stroke is centred on the radius, so this ring covers 30 to 50 dp from the centre,
        // leaving a 10 dp gap after the 20 dp disc.
        canvas.drawCircle(getWidth()/2, getHeight() /2, circleRadiusDp * 2, circlePaint);
    }

    private void drawOuterRing(Canvas canvas) {
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(circleColour);
        circlePaint.setStrokeWidth(getResources().getDisplayMetrics().density * STROKE_WIDTH);

        // The outer ring covers 70 to 90 dp, so the view needs at least 180 dp in each direction
        // to show it whole.
        canvas.drawCircle(getWidth()/2, getHeight() /2, circleRadiusDp * 4, circlePaint);
    }
    //endregion
}
