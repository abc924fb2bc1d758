/*
 * Draws a vertical intensity slider: a rounded button rests at the bottom of the view at level 0
 * and rises as the level grows, shows the level number and can have a pulsing circle behind it.
 * The level comes from two places. setControllerIntensityLevel moves the button on the next draw.
 * A drag changes posY in onTouchEvent, and onDraw turns that offset into a level from 1 to 100 and
 * reports it to the listener. On release the button shrinks back, and a rebound animation carries
 * it from the dragged spot to the controller's last position. Every animator only writes fields
 * and calls invalidate, and onDraw reads those fields on each frame.
 */
package com.teltanix.slendertone.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.teltanix.slendertone.R;

import timber.log.Timber;

public class IntensityButton extends View {

    /**
     * Sizes are in dp and are scaled by the display density in init; the contraction circle pulses
     * from BUTTON_RADIUS out to CONTRACTION_RADIUS.
     */
    private static final float BUTTON_RADIUS = 34f;
    private static final float CONTRACTION_RADIUS = 120f;
    private static final float DEFAULT_TEXT_SIZE = 32f;
    private static final String TEXT_FAMILY_NAME = "sans-serif-light";

    /**
     * Durations in milliseconds; the expansion duration is also used for the text slide and for
     * the shrink on release.
     */
    private static final int ANIMATION_BUTTON_EXPANSION_MILISECS = 600;
    private static final int ANIMATION_BUTTON_SPRING_BACK_MILISECS = 900;
    private static final int ANIMATION_CONTRACTION_MILISECS = 2500;

    private static final int MAX_ALPHA_VALUE = 255;

    private OnButtonLevelChangedListener listener;
    private float textSize;

    private int buttonColor;
    private int textColor;

    private int contractionCircleColor;

    private Paint buttonPaint;
    private Paint textPaint;
    private Paint contractionCirclePaint;

    /**
     * Controls only whether onDraw paints the circle; the pulse itself is driven by
     * showContractionAnimation.
     */
    private boolean isContracting;

    /**
     * Button radius in pixels, that is BUTTON_RADIUS multiplied by the density; it is also the
     * corner radius of the rounded rect.
     */
    private float buttonRadiusDp;

    private float lastTouchY;

    /**
     * Offset written by the rebound animator; onDraw uses it in place of posY while
     * wasButtonReleased is true.
     */
    private float bounceBackIntensityPosition = 0;
    /**
     * Set on release and cleared when the active rebound animation ends; a new press also clears
     * it.
     */
    private boolean wasButtonReleased;

    /**
     * Extra half-width added to each side of the button, animated from 0 to half the view width so
     * that a pressed button spans the whole width.
     */
    private float animationWidthOffset = 0;

    private int contractionAlphaValue = MAX_ALPHA_VALUE;

    /**
     * Which half of the view the finger is over; the level text slides into the opposite half.
     */
    private boolean isTouchingRight = true;
    /**
     * Side for which the last text slide was started; a new slide runs only when isTouchingRight
     * differs from it.
     */
    private boolean savedWasTouchingRight = true;

    /**
     * Level last set by the controller; onDraw places it at intensityStep pixels per level above
     * the bottom.
     */
    private int controllerIntensityLevel = 0;
    private float controllerIntensityPosY = 0;
    /**
     * X of the level text in pixels; -1 means it is not yet set, and drawButton then centers it.
     */
    private float textPositionX = -1;

    /**
     * Set by setControllerIntensityLevel and cleared at the end of every onDraw, so the
     * controller's level is applied to posY only once.
     */
    private boolean isControllerChangingIntensity = false;
    private boolean isUserTouchingButton = false;

    /**
     * Last state passed to showContractionAnimation; repeated calls with the same state do
     * nothing.
     */
    private boolean oldContractionState = false;

    private float contractionCircleRadiusDp = 0;
    private int activePointerId = 0;

    /**
     * Vertical offset of the button from its resting place in pixels. 0 is the bottom, and the
     * value grows more negative upward, down to -(height - 2 * radius).
     */
    private float posY= 0;
    /**
     * Offset actually drawn on this frame; it is posY unless posY lies outside the track.
     */
    private float moveToYPos = 0;
    /**
     * Finger movement since the previous move event; onDraw compares it with one intensity step.
     */
    private float buttonDy = 0;
    /**
     * Hit area matching the button's unwidened bounds, rebuilt on every draw; it is null until the
     * first draw.
     */
    private RectF touchableButtonRect;
    /**
     * Latest rebound animator; only its end clears wasButtonReleased, so an older rebound that
     * ends late cannot cut a newer one short.
     */
    private ValueAnimator activeReboundAnimator;
    private ValueAnimator contractionWidthAnimator;
    private ValueAnimator contractionAlphaAnimator;


    public IntensityButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Reads the colors, the starting level and the contraction flag from the ToningGraphView
     * attributes, then scales the dp sizes to pixels. For example, density 2 gives a 68 px radius
     * and 64 px text.
     */
    private void init(AttributeSet attrs) {
        TypedArray attributes = getContext().getTheme()
            .obtainStyledAttributes(attrs, R.styleable.ToningGraphView, 0, 0);
        try {
            controllerIntensityLevel = attributes.getInteger(R.styleable.ToningGraphView_controller_intensity_level, 0);
            buttonColor = attributes.getColor(R.styleable.ToningGraphView_button_color, ContextCompat.getColor(getContext(), R.color.black));
            textColor = attributes.getColor(R.styleable.ToningGraphView_text_color, ContextCompat.getColor(getContext(), R.color.white));
            contractionCircleColor = attributes
                .getColor(R.styleable.ToningGraphView_contraction_circle_color, ContextCompat.getColor(getContext(), R.color.white));
            isContracting = attributes.getBoolean(R.styleable.ToningGraphView_contraction, false);
        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            attributes.recycle();
        }

        final float scale = getResources().getDisplayMetrics().density;
        textSize = DEFAULT_TEXT_SIZE * scale;
        buttonRadiusDp = BUTTON_RADIUS * scale;
        contractionCircleRadiusDp = BUTTON_RADIUS * scale;

        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setStyle(Paint.Style.FILL);

        contractionCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        contractionCirclePaint.setStyle(Paint.Style.FILL);

        // Text
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.create(TEXT_FAMILY_NAME, Typeface.NORMAL));
    }

    /**
     * Uses the size of each spec whatever its mode, so the view takes the full size the parent
     * offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * On each frame, picks the button offset from the controller, the drag or the rebound,
     * converts it to a level, reports a dragged level and draws. Worked numbers: a height of 400
     * px and a radius of 68 px give a 264 px track and a step of 2.64 px per level, so controller
     * level 50 sits at posY -132.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int actualIntensityValue = controllerIntensityLevel;

        // Compute max possible value for button position on Y axis
        float maxButtonTranslateYVal = getHeight() - (2 * buttonRadiusDp);
        // Scale factor chosen so that -posY * factor / height matches -posY * 100 / track; with
        // the numbers above, round(40000 / 264) = 152.
        int maxPossibleIntensityLvl = Math.round(100 * getHeight() / maxButtonTranslateYVal);

        // Compute intensity step and button position for controller
        float intensityStep = maxButtonTranslateYVal / 100;
        controllerIntensityPosY = -(controllerIntensityLevel * intensityStep);

        //Defined button position when it is animated from controller control
        if (isControllerChangingIntensity && !isUserTouchingButton) {
            posY = controllerIntensityPosY;
            wasButtonReleased = false;
        }

        if (!wasButtonReleased && isUserTouchingButton) {
            //Compute intensity when button is touched by user
            int userBasedProportionIntensityLvl = Math.round(-posY * maxPossibleIntensityLvl) / getHeight();
            if (userBasedProportionIntensityLvl <= 0) {
                userBasedProportionIntensityLvl = 1;
            } else if (userBasedProportionIntensityLvl > 100) {
                userBasedProportionIntensityLvl = 100;
            }

            // Compute based on values proportions
            actualIntensityValue = userBasedProportionIntensityLvl;
            // The listener is called only during a drag, and not on a frame where the controller
            // has just set a level.
            if (listener != null && !isControllerChangingIntensity) {
                // Reports when the finger moved more than one step since the last move event, or
                // when the dragged level differs from the controller's level.
                if ((buttonDy < -intensityStep || buttonDy > +intensityStep)) {
                    // Activate callback if button is moved by more than one intensity step
                    listener.onIntensityChanged(userBasedProportionIntensityLvl);
                } else if (userBasedProportionIntensityLvl > controllerIntensityLevel
                    || userBasedProportionIntensityLvl < controllerIntensityLevel) {
                    // Activate callback if the user level differs from the controller level
                    listener.onIntensityChanged(userBasedProportionIntensityLvl);
                }
            }
        } else if (wasButtonReleased) {
            // After release, the rebound animation sets the position until it ends.
            posY = bounceBackIntensityPosition;
        }
        isControllerChangingIntensity = false;

        buttonPaint.setColor(buttonColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        contractionCirclePaint.setColor(contractionCircleColor);
        contractionCirclePaint.setAlpha(contractionAlphaValue);

        // Outside the track, the offset snaps to an end only when the level is at or beyond 0 or
        // 100; otherwise moveToYPos keeps its value from the previous frame.
        if (-posY < 0 || -posY > maxButtonTranslateYVal) {
            if (actualIntensityValue <= 0) {
                moveToYPos = 0;
                actualIntensityValue = 1;
            } else if (actualIntensityValue >= 100) {
                moveToYPos = -maxButtonTranslateYVal;
                actualIntensityValue = 100;
            }
        } else {
            moveToYPos = posY;
        }

        // The hit area follows the drawn offset, not the raw posY.
        createTouchableRect();

        // The circle is drawn first, so the button covers its center.
        if (isContracting) {
            drawContractionCircle(canvas, moveToYPos);
        }
        drawButton(canvas, actualIntensityValue, moveToYPos);

        canvas.translate(getWidth() / 2, moveToYPos);
    }

    /**
     * The button is 2 * radius high, measured up from the bottom and moved by translateYVal, and
     * is widened by animationWidthOffset on each side.
     */
    private void drawButton(Canvas canvas, int intensityValue, float translateYVal) {
        RectF button = new RectF(
            (getWidth() / 2) - buttonRadiusDp - animationWidthOffset,
            (getHeight() - (buttonRadiusDp * 2)) + translateYVal,
            buttonRadiusDp + (getWidth() / 2) + animationWidthOffset,
            (getHeight()) + translateYVal
        );
        canvas.drawRoundRect(button, buttonRadiusDp, buttonRadiusDp, buttonPaint);

        // Small triangles in the button color sit on the top and bottom edges, pointing up and
        // down.
        canvas.drawPath(drawTrianglePath(buttonRadiusDp,
            (getHeight() - buttonRadiusDp * 2) + translateYVal, true), buttonPaint);
        canvas.drawPath(drawTrianglePath(buttonRadiusDp,
            (getHeight()) + translateYVal, false), buttonPaint);

        if (textPositionX == -1) {
            textPositionX = getWidth() / 2;
        }

        // The baseline is the button's vertical center plus a third of the text size, which places
        // the digits near the middle of the button.
        canvas.drawText(String.valueOf(intensityValue), textPositionX, getHeight() + textSize / 3 +
            (translateYVal - buttonRadiusDp), textPaint);
    }


    /**
     * The circle is centered on the button's center; its radius and alpha come from the
     * contraction animators.
     */
    private void drawContractionCircle(Canvas canvas, float translateYVal) {
        canvas.drawCircle(getWidth() / 2, getHeight() - buttonRadiusDp + translateYVal, contractionCircleRadiusDp,
            contractionCirclePaint);
    }

    /**
     * Uses the unwidened width, so a press must land within the button's resting size.
     */
    private void createTouchableRect() {
        touchableButtonRect = new RectF(
            (getWidth() / 2) - buttonRadiusDp,
            (getHeight() - (2 * buttonRadiusDp)) + moveToYPos,
            buttonRadiusDp + (getWidth() / 2),
            (getHeight()) + moveToYPos
        );
    }

    /**
     * Builds a triangle around (center x, yPosition) whose half-width and half-height are radius /
     * 4; isBottom true puts the apex up, false puts it down. With a radius of 68 px the triangle
     * is 34 px wide.
     */
    private Path drawTrianglePath(float radius, float yPosition, boolean isBottom) {
        float diff;
        int x = getWidth() / 2;
        float y = yPosition;
        Path path = new Path();

        if (isBottom) {
            diff = radius / 4;
            path.moveTo(x - diff, y + diff);
            path.lineTo(x, y - diff);
            path.lineTo(x + diff, y + diff);
        } else {
            diff = radius / 4;
            path.moveTo(x - diff, y - diff);
            path.lineTo(x, y + diff);
            path.lineTo(x + diff, y - diff);
        }
        path.close();
        return path;
    }

    /**
     * A press must land on the button, each move shifts posY by the finger's vertical movement,
     * and release or cancel starts the shrink and the rebound. Every handled event ends with
     * invalidate, so onDraw recomputes the level.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final int pointerIndex = event.getActionIndex();
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);

                // Returning false on a down event means this view gets no further events from that
                // gesture.
                if (touchableButtonRect == null) {
                    return false;
                } else if ((x >= touchableButtonRect.left && x <= touchableButtonRect.right) &&
                    (y >= touchableButtonRect.top && y <= touchableButtonRect.bottom)) {
                    lastTouchY = y;

                    // Save the ID of this pointer
                    activePointerId = event.getPointerId(0);

                    showButtonAnimation(true);
                    isUserTouchingButton = true;
                    if (listener != null) {
                        listener.isButtonActive(true);
                    }
                } else {
                    return false;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Find the index of the active pointer and fetch its position
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);
                    // Moving up gives a negative buttonDy, which raises the button because posY
                    // grows more negative.
                    buttonDy = y - lastTouchY;
                    posY += buttonDy;

                    // A finger exactly at the center counts as the right half.
                    if (x >= getWidth() / 2 && x <= getWidth()) {
                        isTouchingRight = true;
                    } else if (x >= 0 && x <= getWidth() / 2) {
                        isTouchingRight = false;
                    }

                    if (savedWasTouchingRight != isTouchingRight) {
                        showTextAnimation(isTouchingRight);
                        savedWasTouchingRight = isTouchingRight;
                    }

                    lastTouchY = y;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = 0;
                isUserTouchingButton = false;

                if (listener != null) {
                    listener.isButtonActive(false);
                }
                showButtonAnimation(false);
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = 0;
                isUserTouchingButton = false;

                if (listener != null) {
                    listener.isButtonActive(false);
                }
                showButtonAnimation(false);
                break;
            }

            // When the tracked finger lifts, tracking moves to the other pointer, and lastTouchY
            // is reset to it so posY does not jump.
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
        }

        invalidate();
        return true;
    }

    /**
     * movedOut true, on press, animates the width factor from 0 to 1. False, on release, animates
     * it back to 0 and also starts a rebound from posY to controllerIntensityPosY, which onDraw
     * reads through bounceBackIntensityPosition.
     */
    private void showButtonAnimation(boolean movedOut) {
        wasButtonReleased = !movedOut;

        ValueAnimator animator;
        if (movedOut) {
            animator = ValueAnimator.ofFloat(0, 1);
        } else {
            animator = ValueAnimator.ofFloat(1, 0);

            // The target is the controller position computed on the last draw.
            ValueAnimator reboundAnimator = ValueAnimator.ofFloat(posY, controllerIntensityPosY);
            reboundAnimator.setDuration(ANIMATION_BUTTON_SPRING_BACK_MILISECS);
            reboundAnimator.setInterpolator(new DecelerateInterpolator());
            reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bounceBackIntensityPosition = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            reboundAnimator.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) { /* do nothing */ }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animation == activeReboundAnimator) {
                        wasButtonReleased = false;
                    }
                }

                @Override public void onAnimationCancel(Animator animation) { /* do nothing */ }

                @Override public void onAnimationRepeat(Animator animation) { /* do nothing */ }
            });
            activeReboundAnimator = reboundAnimator;
            if (!reboundAnimator.isStarted()) {
                reboundAnimator.start();
            }
        }
        animator.setDuration(ANIMATION_BUTTON_EXPANSION_MILISECS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // At factor 1 the offset equals half the width, so the button fills the view; the
                // text moves half the offset away from the touching side, ending a quarter width
                // off center.
                animationWidthOffset = (getWidth() / 2) * value;

                if (isTouchingRight) {
                    textPositionX = (getWidth() / 2) - (animationWidthOffset / 2);
                } else {
                    textPositionX = (getWidth() / 2) + (animationWidthOffset / 2);
                }
                invalidate();
            }
        });
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    /**
     * Slides the level text from its current x to a quarter width left of center when the finger
     * is on the right, or right of center otherwise; for a 400 px width that is 100 or 300.
     */
    private void showTextAnimation(boolean withExpand) {
        ValueAnimator animator;
        if (withExpand) {
            animator = ValueAnimator.ofFloat(textPositionX, (getWidth() / 2) - (getWidth() / 4));
        } else {
            animator = ValueAnimator.ofFloat(textPositionX, (getWidth() / 2) + (getWidth() / 4));
        }
        animator.setDuration(ANIMATION_BUTTON_EXPANSION_MILISECS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textPositionX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    /**
     * On a change of state, cancels the current pulse and builds a new one in which the radius
     * grows from BUTTON_RADIUS to CONTRACTION_RADIUS dp while the alpha fades from 255 to 0 over
     * 2500 ms. When contracting, both repeat forever. When stopping, they run once without repeat,
     * though onDraw skips the circle while isContracting is false.
     */
    private void showContractionAnimation(boolean contraction) {
        if (oldContractionState != contraction) {
            oldContractionState = contraction;
            cancelContractionAnimators();

            ValueAnimator widthAnimator = ValueAnimator.ofFloat(BUTTON_RADIUS * getResources().getDisplayMetrics().density,
                CONTRACTION_RADIUS * getResources().getDisplayMetrics().density);

            widthAnimator.setDuration(ANIMATION_CONTRACTION_MILISECS);
            widthAnimator.setInterpolator(new DecelerateInterpolator());
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    contractionCircleRadiusDp = value;
                    invalidate();
                }
            });

            ValueAnimator alphaAnimator = ValueAnimator.ofInt(MAX_ALPHA_VALUE, 0);
            alphaAnimator.setDuration(ANIMATION_CONTRACTION_MILISECS);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    contractionAlphaValue = value;
                    invalidate();
                }
            });

            if (contraction) {
                alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                widthAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }

            contractionWidthAnimator = widthAnimator;
            contractionAlphaAnimator = alphaAnimator;
            if (!widthAnimator.isStarted()) {
                widthAnimator.start();
            }

            if (!alphaAnimator.isStarted()) {
                alphaAnimator.start();
            }
        }
    }

    private void cancelContractionAnimators() {
        if (contractionWidthAnimator != null) {
            contractionWidthAnimator.cancel();
        }
        if (contractionAlphaAnimator != null) {
            contractionAlphaAnimator.cancel();
        }
    }

    /**
     * Restarts the saved pulse if contraction was on, because onDetachedFromWindow cancels it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (oldContractionState && contractionWidthAnimator != null && contractionAlphaAnimator != null) {
            contractionWidthAnimator.start();
            contractionAlphaAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelContractionAnimators();
        super.onDetachedFromWindow();
    }

    /**
     * Sets the draw flag and starts or stops the pulse.
     */
    public void setContracting(boolean isContracting) {
        this.isContracting = isContracting;
        showContractionAnimation(isContracting);
        invalidate();
        requestLayout();
    }

    public void setButtonColor(int color) {
        this.buttonColor = color;
        invalidate();
        requestLayout();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
        requestLayout();
    }

    public void setContractionCircleColor(int color) {
        this.contractionCircleColor = color;
        invalidate();
        requestLayout();
    }


    /**
     * If the user is not dragging, the next draw moves the button to this level; during a drag,
     * the flag only suppresses the listener for that one frame.
     */
    public void setControllerIntensityLevel(int intensityLvl) {
        this.controllerIntensityLevel = intensityLvl;
        Timber.d("Intensity Button actual controller intensity: %d", intensityLvl);
        // Next draw places the button at the controller's level
        isControllerChangingIntensity = true;
        invalidate();
        requestLayout();
    }

    public void addListener(OnButtonLevelChangedListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    /**
     * onIntensityChanged receives the dragged level from 1 to 100, possibly once per frame during
     * a drag; isButtonActive reports a press with true and a release or cancel with false.
     */
    public interface OnButtonLevelChangedListener {

        void onIntensityChanged(int percentage);

        void isButtonActive(boolean isActive);
    }
}
