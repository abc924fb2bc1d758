/*
 * Renders a session's toning profile as a filled, smoothed curve. Each SessionGraphData step gives
 * its duration on the x axis and its power on the y axis, scaled by an intensity percentage. XML
 * attributes set the starting colours, intensity, progress and modes. setGraphPoints supplies the
 * steps and recomputes the total session time that all horizontal scaling depends on. In progress
 * mode, only the part before progressTime is filled; in active-session mode, the same path is also
 * outlined with a stroke.
 */
package com.teltanix.slendertone.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.utility.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

import tapadoo.com.slendertoneblelibrary.database.SessionGraphData;

public class ToningGraphView extends View {

    private static final int STROKE_WIDTH = 8;

    /**
     * Sum of step times from GeneralUtil, set only through setGraphPoints; onDraw returns early
     * while the list is empty.
     */
    private int totalSessionTime;
    private int progressTime;
    private int graphColour;
    private int strokeColour;
    /**
     * Percentage applied to every step's height; at 100 the most powerful step reaches the top
     * edge.
     */
    private int intensityLevel;
    private boolean isActiveSessionGraph;
    private boolean isProgressGraph;

    private List<SessionGraphData> graphPoints = new ArrayList<>();

    private Paint graphPaint;
    private Paint strokePaint;

    public ToningGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    //region Initialisation
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs , R.styleable.ToningGraphView, 0, 0);

        try {
            // These indices are positions in the ToningGraphView styleable array and must match
            // its declared order.
            progressTime = ta.getInteger(5, 0);
            graphColour = ta.getColor(0,
                    ContextCompat.getColor(context, R.color.toning_full));
            strokeColour = ta.getColor(1,
                    ContextCompat.getColor(context, R.color.toning_active_progress_outline));
            intensityLevel = ta.getInteger(2, 100);
            isActiveSessionGraph = ta.getBoolean(3, false);
            isProgressGraph = ta.getBoolean(4, false);
        }
        finally {
            ta.recycle();
        }

        graphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        graphPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(STROKE_WIDTH);
    }
    //endregion

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view takes whatever sizes the specs carry, whatever their mode, replacing the
        // measurement made by super.
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (graphPoints == null || graphPoints.size() == 0) return;

        graphPaint.setColor(graphColour);

        // DIFFERENCE removes the rectangle from progressTime to the right edge, so only the
        // elapsed part is painted. With width 300, a 60 s total and 20 s progress, x 0 to 100
        // remains.
        if (isProgressGraph) {
            Path clipPath = createClippingPath();
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        }

        drawGraphWithCanvas(canvas, graphPaint);

        // The outline reuses the same path and clip and is drawn on top of the fill.
        if (isActiveSessionGraph) {
            strokePaint.setColor(strokeColour);
            drawGraphWithCanvas(canvas, strokePaint);
        }
    }

    private void drawGraphWithCanvas(Canvas canvas, Paint paint) {
        Path graphPath = drawGraphPath();
        canvas.drawPath(graphPath, paint);
    }

    private Path createClippingPath() {
        Path clipPath = new Path();
        int width = getWidth();

        float widthCoeff = (float) width / (float) totalSessionTime;
        float progressLeft = (float) progressTime * widthCoeff;
        float progressRight = getWidth();
        float progressTop = 0;
        float progressBottom = getHeight();

        clipPath.addRect(
                progressLeft,
                progressTop,
                progressRight,
                progressBottom,
                Path.Direction.CW);

        clipPath.close();

        return clipPath;
    }

    private Path drawGraphPath() {
        Path graphPath = new Path();
        int height = getHeight();
        int width = getWidth();
        float totalTime = totalSessionTime;

        // Pixels per second and per unit of power: a 300x200 view with a 60 s total and max power
        // 50 gives 5 px/s and 4 px per unit.
        float widthCoeff = (float) width / totalTime;
        float heightCoeff = (float) height / (float) getMaxToningPower();
        float baseHeight = height;

        float prevX = 0;
        float prevY = getHeight();
        float stepStart = 0;

        int numSteps = graphPoints.size();

        for (int point = 0; point < numSteps; point++) {
            SessionGraphData step = graphPoints.get(point);

            int stepToningPower = step.getPower();

            // Power is scaled against the strongest step, then by the intensity percent, measured
            // up from the bottom. Power 25 at intensity 50 gives 200 - 25*4/100*50 = 150.
            int yPos = (int) (baseHeight - stepToningPower * heightCoeff / 100 * intensityLevel);
            int stepTime = step.getTime();
            // Each point sits in the middle of its step
            int xPos = (int) (stepTime * widthCoeff / 2 + stepStart);
            // A 20 s step starting at 0 lands at x = 20*5/2 = 50; the next 20 s step lands at 100
            // + 50 = 150.
            Point endPoint = new Point(xPos, yPos);
            // The first point gets a flat segment from the left edge at its own height.
            if (point == 0) {
                graphPath.moveTo(0, yPos);
                graphPath.lineTo(endPoint.x, endPoint.y);
            }
            else {
                // Bounding box of the previous and current points; its corners and centre serve as
                // Bezier control points.
                RectF rect = new RectF(Math.min(prevX, xPos), Math.min(prevY, yPos), Math.max(prevX, xPos), Math.max(prevY, yPos));

                Point c1;
                Point c2;

                // Screen y grows downward, so yPos > prevY means power is falling; rising and
                // falling segments take control points from opposite corners.
                if (yPos > prevY) {
                    c1 = new Point((int) rect.right, (int) rect.top);
                    c2 = new Point((int) rect.centerX(), (int) rect.bottom);
                }
                else {
                    c1 = new Point((int) rect.centerX(), (int) rect.bottom);
                    c2 = new Point((int) rect.left, (int) rect.top);
                }

                graphPath.cubicTo(
                        c1.x, c1.y,
                        c2.x, c2.y,
                        endPoint.x, endPoint.y);
            }

            prevX = xPos;
            prevY = yPos;
            // Advances by the full step width, not the half used for the point itself.
            stepStart += stepTime * widthCoeff;

            if (point == numSteps - 1) {
                // After the last point, the curve runs flat to the right edge at the last height.
                graphPath.lineTo(width, prevY);
            }

        }

        // Dropping to the bottom corners and closing turns the curve into a fillable area above
        // the baseline.
        graphPath.lineTo(width , baseHeight);
        graphPath.lineTo(0 , baseHeight);
        graphPath.close();
        return  graphPath;
    }

    /**
     * Highest power among the steps, used as the full-height reference; 0 for an empty list.
     */
    private int getMaxToningPower() {
        int maxPower = 0;
        for (SessionGraphData step : graphPoints) {

            if (maxPower < step.getPower()) {
                maxPower = step.getPower();
            }

        }
        return maxPower;
    }

    public void setProgressTime(int timeInSeconds) {
        this.progressTime = timeInSeconds;
        invalidate();
        requestLayout();
    }

    /**
     * The argument is stored and passed to setColor as a colour value, not resolved as a resource.
     */
    public void setGraphColour(int colourResId) {
        this.graphColour = colourResId;
        invalidate();
        requestLayout();
    }

    public void setGraphPoints(List<SessionGraphData> graphPoints) {
        this.graphPoints = graphPoints;
        // Total time is recomputed with the points because both the path and the clip divide by
        // it.
        this.totalSessionTime = GeneralUtil.getTotalSessionTime(graphPoints);
        invalidate();
        requestLayout();
    }

    public void setIntensityLevel(int level) {
        this.intensityLevel = level;
        invalidate();
        requestLayout();
    }

    public void setActiveSessionGraph(boolean isActiveSessionGraph) {
        this.isActiveSessionGraph = isActiveSessionGraph;
        invalidate();
        requestLayout();
    }
}
