/*
 * Draws a battery icon whose fill shows a charge level from 0 to 100, and animates between levels.
 * The body is a rounded rectangle with a small nib on the right. onDraw paints the whole shape in
 * the background colour, clips away everything right of the level, then paints the shape again in
 * the progress colour. currentBatteryLevel changes through a ValueAnimator that invalidates on
 * every frame. While charging, level updates are ignored and the fill loops from empty to full.
 */
package com.teltanix.slendertone.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.teltanix.slendertone.R;

public class BatteryView extends View {

    /**
     * Screen density, used to turn the dp constants NIB_WIDTH and CORNER_RADIUS into pixels.
     */
    private float densityMultiplier;

    private Paint batteryBackgroundPaint;
    private Paint batteryLevelPaint;

    private int backgroundColour;
    private int progressColour;

    private float batteryNib;
    private float cornerRadius;

    /**
     * NIB_HEIGHT is a divisor, not a size: the nib is inset height / 3.3 from both top and bottom,
     * so a 33px tall view gets a nib from y=10 to y=23.
     */
    private static final float NIB_HEIGHT = 3.3f;
    private static final float NIB_WIDTH = 3f;
    private static final float CORNER_RADIUS = 4f;

    private static final int BATTERY_LEVEL_MAX = 100;
    public static final int BATTERY_LEVEL_LOW = 25;
    private static final int BATTERY_LEVEL_MIN = 0;

    /**
     * Level currently drawn, updated frame by frame by the animator, so it can lag behind the last
     * level requested.
     */
    private int currentBatteryLevel;

    private ValueAnimator batteryAnimator;

    private boolean isCharging;

    private static final int ANIMATION_TIME_MILISECS = 1500;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        densityMultiplier = this.getResources().getDisplayMetrics().density;
        init(attrs);
    }
    private void init(AttributeSet attrs) {
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BatteryView, 0, 0);

        try {
            // Runs before the colour attributes are read, so the colour it picks is replaced by
            // the progressColour read below. With currentBatteryLevel still 0, a level attribute
            // of 0 starts no animation.
            setBatteryLevel(Math.round(array.getFloat(R.styleable.BatteryView_level, 0)));
            backgroundColour = array.getColor(R.styleable.BatteryView_backgroundColour, ContextCompat.getColor(getContext(), R.color.battery_background));
            progressColour = array.getColor(R.styleable.BatteryView_progressColour, ContextCompat.getColor(getContext(), R.color.battery_level));
        } finally {
            array.recycle();
        }

        batteryBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        batteryBackgroundPaint.setStyle(Paint.Style.FILL);

        batteryLevelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        batteryLevelPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * super.onMeasure runs last and sets the measured size itself, so its result is the one kept.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        this.setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed on every draw from the density captured in the constructor.
        batteryNib = NIB_WIDTH * densityMultiplier;
        cornerRadius = CORNER_RADIUS * densityMultiplier;

        batteryLevelPaint.setColor(progressColour);
        batteryBackgroundPaint.setColor(backgroundColour);

        // Region.Op.DIFFERENCE removes the path from the clip, so the second pass only paints left
        // of the level. For example, width 200px at level 40 gives ratio 2, clipping out x 80 to
        // 200 and filling 0 to 80.
        drawBattery(canvas, batteryBackgroundPaint);
        canvas.clipPath(createClippingPath(), Region.Op.DIFFERENCE);
        drawBattery(canvas, batteryLevelPaint);
    }
    private void drawBattery(Canvas canvas, Paint paint) {
        // The nib takes the last batteryNib pixels of the width; the body takes the rest and the
        // full height.
        float batteryBodyWidth = this.getWidth() - batteryNib;
        float batteryBodyHeight = this.getHeight();
        float batteryTopOffset = this.getHeight() / NIB_HEIGHT;

        RectF batteryRect = drawRect(0, 0, batteryBodyWidth, batteryBodyHeight);
        canvas.drawRoundRect(batteryRect, cornerRadius, cornerRadius, paint);
        canvas.drawRect(batteryBodyWidth, batteryTopOffset, this.getWidth(), this.getHeight() - batteryTopOffset, paint);
    }

    private RectF drawRect(float left, float top, float right, float bottom) {
        return new RectF(left, top, right, bottom);
    }

    private Path createClippingPath() {
        Path path = new Path();
        // Scales the level over the full view width, nib included, so high levels reach into the
        // nib, which is covered fully only at 100.
        float ratio = this.getWidth() / (float)(BATTERY_LEVEL_MAX - BATTERY_LEVEL_MIN);
        path.addRect(ratio * currentBatteryLevel, 0, this.getWidth(), this.getHeight(), Path.Direction.CW);
        path.close();

        return path;
    }

    /**
     * While charging, the level is dropped and only the charging colour is applied. Otherwise, a
     * level equal to the one currently drawn does nothing. Any other level is clamped to 0..100
     * and animated to from the current level.
     */
    public void setBatteryLevel(int level) {
        if (isCharging) {
            setProgressColour(R.color.battery_charging);
        } else {
            if (currentBatteryLevel != level) {
                int targetLevel;
                if (level < BATTERY_LEVEL_MIN) {
                    targetLevel = BATTERY_LEVEL_MIN;
                } else if (level > BATTERY_LEVEL_MAX) {
                    targetLevel = BATTERY_LEVEL_MAX;
                } else {
                    targetLevel = level;
                }

                // The low colour is chosen from the raw level, so 1 to 25 shows low while 0 and
                // negatives use the normal colour.
                if (level > 0 && level <= BATTERY_LEVEL_LOW) {
                    setProgressColour(R.color.battery_low);
                } else {
                    setProgressColour(R.color.battery_level);
                }

                showBatteryAnimation(targetLevel, false);
            }
        }
    }

    /**
     * Cancels any running animation first, so the new one starts from whatever level was last
     * drawn. With repeat set, the animation restarts from its start value forever, as setCharging
     * uses.
     */
    private void showBatteryAnimation(int level, boolean repeat) {
        if (batteryAnimator != null && batteryAnimator.isRunning()) {
            batteryAnimator.cancel();
            batteryAnimator.end();
        }

        batteryAnimator = ValueAnimator.ofFloat(currentBatteryLevel, level);
        batteryAnimator.setDuration(ANIMATION_TIME_MILISECS);
        batteryAnimator.setInterpolator(new DecelerateInterpolator());
        batteryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Rounding means the fill moves in whole-percent steps.
                float value = (float) animation.getAnimatedValue();
                currentBatteryLevel = Math.round(value);
                invalidate();
            }
        });

        if (repeat) {
            batteryAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }

        if(!batteryAnimator.isStarted()) {
            batteryAnimator.start();
        }
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the context.
     */
    public void setProgressColour(@ColorRes int progressColour) {
        this.progressColour = ContextCompat.getColor(getContext(), progressColour);

        this.invalidate();
        this.requestLayout();
    }

    public void setBackgroundColour(@ColorRes int backgroundColour) {
        this.backgroundColour = ContextCompat.getColor(getContext(), backgroundColour);

        this.invalidate();
        this.requestLayout();
    }

    /**
     * Only a change of state acts. Entering charging resets the drawn level to 0 and loops 0 to
     * 100 in the charging colour. Leaving charging just clears the flag; the looping animation
     * runs until a setBatteryLevel call with a level different from the one drawn replaces it.
     */
    public void setCharging(boolean isCharging) {
        if (this.isCharging != isCharging) {

            if (isCharging) {
                this.currentBatteryLevel = BATTERY_LEVEL_MIN;
                setProgressColour(R.color.battery_charging);
                showBatteryAnimation(BATTERY_LEVEL_MAX, true);
            }

            this.isCharging = isCharging;

            this.invalidate();
            this.requestLayout();
        }
    }
}
