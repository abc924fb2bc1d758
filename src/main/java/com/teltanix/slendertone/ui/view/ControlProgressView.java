/*
 * Draws a flat progress bar for a session: the full rectangle in the background colour, then, once
 * graph points are set, the left part in the progress colour. The filled width is progressTime
 * over totalSessionTime. The total comes from GeneralUtil.getTotalSessionTime over the points
 * given to setGraphPoints. Each setter invalidates and requests layout so the bar redraws.
 */
package com.teltanix.slendertone.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.utility.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

import tapadoo.com.slendertoneblelibrary.database.SessionGraphData;

public class ControlProgressView extends View {

    private Paint backgroundPaint;
    private Paint progressPaint;

    private int backgroundColour;
    private int progressColour;

    /**
     * Compared against totalSessionTime to size the fill, so both must be in the same unit.
     */
    private int progressTime;
    private List<SessionGraphData> graphPoints = new ArrayList<>();
    private int totalSessionTime;

    public ControlProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ControlProgressView, 0, 0);

        try {
            backgroundColour = array.getColor(R.styleable.ControlProgressView_controlBackgroundColour, ContextCompat.getColor(getContext(), R.color.mini_controls_background_colour));
            progressColour = array.getColor(R.styleable.ControlProgressView_controlProgressColour, ContextCompat.getColor(getContext(), R.color.black));
        } finally {
            array.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Replaces the default measurement with the spec sizes, so the bar takes whatever width and
     * height the parent passes, whatever the mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundPaint.setColor(this.backgroundColour);
        drawProgressRect(canvas, backgroundPaint);

        // Without graph points there is no total, so only the background is drawn.
        if (graphPoints != null && graphPoints.size() != 0) {
            progressPaint.setColor(this.progressColour);
            // Clips away everything right of the progress point. For example, width 300, total 600
            // and progress 150 give ratio 0.5 and a fill from x 0 to 75.
            canvas.clipPath(createClippingPath(), Region.Op.DIFFERENCE);
            drawProgressRect(canvas, progressPaint);
        }
    }

    private void drawProgressRect(Canvas canvas, Paint paint) {
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
    }
    private Path createClippingPath() {
        Path path = new Path();
        float ratio = (float)this.getWidth() / (float)totalSessionTime;
        path.addRect(ratio * progressTime, 0, this.getWidth(), this.getHeight(), Path.Direction.CW);
        path.close();

        return path;
    }

    public void setProgressTime(int progress) {
        this.progressTime = progress;
        this.invalidate();
        this.requestLayout();
    }

    /**
     * Recomputes the total from the new points; progressTime keeps its value.
     */
    public void setGraphPoints(List<SessionGraphData> graphPoints) {
        this.graphPoints = graphPoints;
        this.totalSessionTime = GeneralUtil.getTotalSessionTime(this.graphPoints);
        this.invalidate();
        this.requestLayout();
    }
}
