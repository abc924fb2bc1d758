/*
 * A custom view that draws a rounded horizontal bar whose filled length is the fit score as a
 * share of a target, with the score printed inside the right end of the fill. XML attributes are
 * read once in init and passed through the same public setters that code uses; each setter stores
 * a field and calls invalidate, so onDraw rebuilds the whole picture from the fields every time.
 * An animated score change snaps the score to zero and then drives the plain setter from a shared
 * ValueAnimator. Score and target are saved in a Bundle around the superclass state so they
 * survive recreation.
 */
package com.teltanix.slendertone.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;

public class FitScoreProgressBar extends View {
    private static final String FORMAT_FIT_SCORE = "%.0f";

    /**
     * The density is cast to int before scaling, so density 2.75 gives 2 * 4 = 8 px; the same
     * value is used in onDraw as the horizontal margin around the score text.
     */
    private final int cornerRadius = ((int) getResources().getDisplayMetrics().density) * 4;

    private static final int FILL_ANIMATION_DURATION = 800;

    private Paint    progressPaint;
    private ValueAnimator barAnimator;

    private int backgroundColor;
    private int targetNotReachedFillColor;
    private int targetNotReachedTextColor;
    private int targetReachedFillColor;
    private int targetReachedTextColor;

    private float fitScore;
    private float fitScoreTarget;
    private boolean hasAnimation;



    public FitScoreProgressBar(Context context) {
        super(context);

        init(context, null);
    }

    public FitScoreProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // One animator is reused for every animated change; it only produces a fraction from 0 to
        // 1 over 800 ms, and the listener turns that fraction into a score.
        barAnimator = ValueAnimator.ofFloat(0, 1).setDuration(FILL_ANIMATION_DURATION);
        barAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // With no attributes (the code-only constructor), the colors, score and target stay at the
        // field defaults of 0 until the setters are called.
        if(attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.FitScoreProgressBar,
                    0,
                    0);

            try {
                setTargetNotReachedFillColor(typedArray.getColor(R.styleable.FitScoreProgressBar_targetNotReachedFillColor, ContextCompat.getColor(context, R.color.progress_bar_empty)));
                setTargetNotReachedTextColor(typedArray.getColor(R.styleable.FitScoreProgressBar_targetNotReachedTextColor, ContextCompat.getColor(context, R.color.white)));
                setTargetReachedFillColor(typedArray.getColor(R.styleable.FitScoreProgressBar_targetReachedFillColor, ContextCompat.getColor(context, R.color.progress_bar_full)));
                setTargetReachedTextColor(typedArray.getColor(R.styleable.FitScoreProgressBar_targetReachedTextColor, ContextCompat.getColor(context, R.color.slendertone_medium_grey)));
                setBackGroundColor(typedArray.getColor(R.styleable.FitScoreProgressBar_backgroundColor, ContextCompat.getColor(context, R.color.progress_bar_background)));
                setFitScore(typedArray.getFloat(R.styleable.FitScoreProgressBar_fitScore, 0));
                // shouldAnimate must come after the score and target are set, because it checks
                // isTargetReached; the earlier setFitScore call applies at once because
                // hasAnimation is still false at that point.
                setFitScoreTarget(typedArray.getInt(R.styleable.FitScoreProgressBar_fitScoreTarget, 100));
                shouldAnimate(typedArray.getBoolean(R.styleable.FitScoreProgressBar_animate, false));
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The keys here must match those read in onRestoreInstanceState; the animation flag is not
        // saved.
        Bundle bundle = new Bundle();
        bundle.putFloat("fitScore", this.fitScore);
        bundle.putFloat("fitScoreTarget", this.fitScoreTarget);

        bundle.putParcelable("superState", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // This goes through setFitScore(float), which animates the restored value up from 0 if
            // animation is enabled.
            setFitScore(bundle.getFloat("fitScore"));
            setFitScoreTarget(bundle.getFloat("fitScoreTarget"));

            super.onRestoreInstanceState(bundle.getParcelable("superState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A target of 0 gives Infinity (or NaN for 0/0), which validateFloat turns into 0.
        // Example: score 30, target 120 gives 25%, so on a 400 px wide view the fill is 100 px.
        float fitScorePercent = validateFloat(getFitScore() / getFitScoreTarget() * 100f);
        float progressWidth;

        if(isTargetReached()){
            progressWidth = getWidth();
        } else {
            progressWidth = validateFloat(getWidth() * (fitScorePercent / 100));
        }

        float logicalDensity = getContext().getResources().getDisplayMetrics().scaledDensity;

        float textWidth = progressPaint.measureText(getFitScoreText()) + cornerRadius*2;

        // The fill is widened to at least the text width plus one margin on each side, so a low or
        // zero score still shows its number inside a colored block.
        if (progressWidth <= textWidth) {
            // The progress bar is not larger than the text width including margins.
            progressWidth = (int) Math.ceil(textWidth);
        }
        // Draw background bar
        progressPaint.setColor(backgroundColor);
        RectF backgroundBar = drawRect(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(backgroundBar, cornerRadius, cornerRadius, progressPaint);

        // Draw progress bar
        progressPaint.setColor(isTargetReached() ? targetReachedFillColor : targetNotReachedFillColor);
        RectF progressBar = drawRect(0, 0, progressWidth, getHeight());
        canvas.drawRoundRect(progressBar, cornerRadius, cornerRadius, progressPaint);

        // Draw score text
        progressPaint.setColor(isTargetReached() ? targetReachedTextColor : targetNotReachedTextColor);
        progressPaint.setTextAlign(Paint.Align.RIGHT);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setTextSize(logicalDensity * 16);

        // The score text is drawn only while the target is not yet reached; once it is reached the
        // bar is full and shows no number.
        if(!isTargetReached() || getFitScoreTarget() == 0.0f) {
            float xAxis = progressWidth - cornerRadius;
            // The baseline sits one third of the text size below the vertical middle, which
            // roughly centers the digits; getHeight() / 2 is integer division.
            float yAxis = (getHeight() / 2) + (progressPaint.getTextSize() / 3f);

            canvas.drawText(getFitScoreText(), xAxis, yAxis, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Whatever the spec mode is, the view takes the full size it is offered, so wrap_content
        // behaves like match_parent.
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
        );
    }

    private RectF drawRect(float left, float top, float right, float bottom){
        return new RectF(left, top, right, bottom);
    }

    /**
     * This maps NaN and either infinity to 0 so that a division by a zero target cannot reach the
     * drawing calls.
     */
    private float validateFloat(float value){
        return !Float.isNaN(value) && !Float.isInfinite(value) ? value : 0f;
    }

    private boolean isTargetReached(){
        // A zero target never counts as reached, so the bar then keeps the not-reached colors and
        // keeps showing its text.
        return getFitScoreTarget() != 0.0f && getFitScore() >= getFitScoreTarget();
    }

    /**
     * Each color setter only stores the value and schedules a redraw; onDraw reads the fields when
     * it next runs.
     */
    public void setTargetNotReachedFillColor(int targetNotReachedFillColor) {
        this.targetNotReachedFillColor = targetNotReachedFillColor;
        invalidate();
    }

    public void setTargetNotReachedTextColor(int targetNotReachedTextColor) {
        this.targetNotReachedTextColor = targetNotReachedTextColor;
        invalidate();
    }

    public void setTargetReachedFillColor(int targetReachedFillColor) {
        this.targetReachedFillColor = targetReachedFillColor;
        invalidate();
    }

    public void setTargetReachedTextColor(int targetReachedTextColor) {
        this.targetReachedTextColor = targetReachedTextColor;
        invalidate();
    }

    public void setBackGroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public float getFitScore() {
        return fitScore;
    }

    public void setFitScore(float fitScore) {
        setFitScore(fitScore, isAnimated());
    }

    /**
     * The animated path shows 0 at once, then sets the score on each frame to fraction times the
     * final value. For example, with a final value of 80 the bar shows 40 at fraction 0.5.
     * Removing the old listeners first means only the latest requested value drives the bar.
     */
    public void setFitScore(final float fitScore, boolean animate) {
        if(animate){
            setFitScore(0f, false);

            barAnimator.removeAllUpdateListeners();
            barAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float percent = (float)valueAnimator.getAnimatedValue();
                    setFitScore(percent * fitScore, false);
                }
            });

            // If an animation is already running it is not restarted; the new listener takes over
            // at the current fraction, so the bar reaches the new value in the time that remains.
            if(!barAnimator.isStarted()){
                barAnimator.start();
            }
        } else {
            this.fitScore = fitScore;
            invalidate();
        }
    }

    private String getFitScoreText(){
        return Constants.FIT_SCORE_DECIMAL_FORMATTER.format(getFitScore());
    }

    public float getFitScoreTarget() {
        return fitScoreTarget;
    }

    public void setFitScoreTarget(float fitScoreTarget) {
        this.fitScoreTarget = fitScoreTarget;
        invalidate();
    }

    public void shouldAnimate(boolean animate){
        // Animation counts as on only when it is requested and the target is not yet reached.
        // Nothing happens unless that combined flag changes. When it does change, the current
        // score is applied again, which restarts the fill from 0 when animation turns on.
        if(hasAnimation != (!isTargetReached() && animate)){
            hasAnimation = !isTargetReached() && animate;
            setFitScore(getFitScore(), animate && !isTargetReached());
            invalidate();
        }
    }

    public boolean isAnimated(){
        return hasAnimation;
    }
}
