/*
 * Static animation helpers: color tweens, alpha fades, layout-change transitions, circular reveal
 * and hide, and a pulse that marks a hardware button press. Most methods are synchronized on the
 * class, and two pairs of static fields hold the last animations started: fadeIn and fadeOut for
 * fadeViews, and circularHideAnimator and circularRevealAnimator for the circular methods. Because
 * those fields are shared, starting a circular reveal or hide on any view first ends whichever one
 * is still running, even on another view. The circular variants compute a start point and radius
 * and funnel into circularHideFromPoints or circularRevealFromPoints.
 */
package com.teltanix.slendertone.utility;

import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltanix.slendertone.R;

import timber.log.Timber;

public final class Animator {
    public static final float FIFTH_OF_A_SECOND = 0.2F;
    public static final float HALF_OF_A_SECOND = 0.5F;
    public static final int ONE_AND_HALF_SECS = 1500;
    public static final long TWO_SECONDS_LONG = 2000;
    /**
     * Milliseconds, as passed to setDuration by tweenTextColor and alphaAnimation.
     */
    public static final long HALF_OF_A_SECOND_LONG = 500;

    // Values for alpha animation, to change the alpha of the views.
    private static final float ALPHA_MIN = 0.0F;
    private static final float ALPHA_MAX = 1.0F;
    /**
     * Last pair built by fadeViews, kept so a later call can cancel a fade still in progress.
     */
    private static Animation fadeIn;
    private static Animation fadeOut;


    /**
     * Last circular animators created; clearAnimators stops whichever is running before any new
     * circular animation begins.
     */
    private static android.animation.Animator circularHideAnimator;
    private static android.animation.Animator circularRevealAnimator;

    private Animator() {

    }


    public static void tweenTextColor(final Context context,
                                      final TextView tvTime,
                                      final int fromColor,
                                      final int toColor) {

        // fromColor and toColor are color resource ids resolved here to ARGB values; they are
        // boxed because ValueAnimator.ofObject takes Objects, and each update hands back the
        // ArgbEvaluator's Integer, which is applied as the text color.
        final Integer colorFrom = ContextCompat.getColor(context, fromColor);
        final Integer colorTo = ContextCompat.getColor(context, toColor);
        final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                                                                    colorFrom,
                                                                    colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animator) {
                tvTime.setTextColor((Integer) animator.getAnimatedValue());

            }

        });

        colorAnimation.setDuration(HALF_OF_A_SECOND_LONG);
        colorAnimation.start();
    }

    /**
     * currentAlpha is the caller's value, not read from the view, and only picks the direction.
     * Equal values do nothing, not even a visibility change.
     */
    public synchronized static void fadeView(final View view, float currentAlpha,
                                             float desiredAlpha, long animationLength) {

        if (view == null) {
            return;
        }

        if (currentAlpha > desiredAlpha) {
            // Any decrease ends with the view GONE, even toward a nonzero alpha: fading 1.0 to 0.4
            // leaves the view removed from layout when the animation ends.
            view.animate()
                .alpha(desiredAlpha)
                .setDuration(animationLength)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // When layout is hidden, make view gone
                        view.setVisibility(View.GONE);
                    }
                })
                .start();
        } else if (currentAlpha < desiredAlpha) {
            // For an increase the view is made VISIBLE as the animation starts, so a GONE view
            // fades in from the alpha it currently has.
            view.animate()
                .alpha(desiredAlpha)
                .setDuration(animationLength)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        // Make view visible before it fades in
                        view.setVisibility(View.VISIBLE);
                    }
                })
                .start();
        }
    }

    /**
     * Cross-fades by chaining: viewOut fades from opaque to clear and is set INVISIBLE, and only
     * then does viewIn start fading in. Both legs use the platform's medium animation time read
     * from viewOut's resources, so a full swap takes twice that.
     */
    public synchronized static void fadeViews(final View viewOut, final View viewIn) {

        if (viewOut == null || viewIn == null) {
            return;
        }

        // A fade from an earlier call that is still running is cancelled and reset before these
        // fields are overwritten with new animations.
        if (fadeOut != null && fadeOut.hasStarted() && !fadeOut.hasEnded()) {
            fadeOut.cancel();
            fadeOut.reset();
        }

        if (fadeIn != null && fadeIn.hasStarted() && !fadeIn.hasEnded()) {
            fadeIn.cancel();
            fadeIn.reset();
        }

        fadeOut = new AlphaAnimation(ALPHA_MAX, ALPHA_MIN);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(viewOut.getContext()
                                   .getResources()
                                   .getInteger(android.R.integer.config_mediumAnimTime));
        fadeIn = new AlphaAnimation(ALPHA_MIN, ALPHA_MAX);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(viewOut.getContext()
                                  .getResources()
                                  .getInteger(android.R.integer.config_mediumAnimTime));

        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // No need to do anything

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // INVISIBLE rather than GONE keeps viewOut's space in the layout while viewIn
                // appears.
                viewOut.setVisibility(View.INVISIBLE);
                viewIn.startAnimation(fadeIn);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

                // No need to do anything

            }
        });

        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // Becoming VISIBLE as the fade starts lets viewIn appear from fully transparent.
                viewIn.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // No need to do anything

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // No need to do anything
            }
        });

        viewOut.startAnimation(fadeOut);

    }


    /**
     * Requires that the layout already has a LayoutTransition, for example from
     * animateLayoutChanges; getLayoutTransition returns null otherwise and the next line throws.
     * Turns on all five transition types, the same five that disableLinearLayoutChangeAnimations
     * turns off.
     */
    public synchronized static void enableLinearLayoutChangeAnimations(LinearLayout layout) {

        final LayoutTransition layoutTransition = layout.getLayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.APPEARING);
        layoutTransition.enableTransitionType(LayoutTransition.DISAPPEARING);
        layoutTransition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
        layoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);

    }

    public synchronized static void disableLinearLayoutChangeAnimations(LinearLayout layout) {

        final LayoutTransition layoutTransition = layout.getLayoutTransition();
        layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGING);
    }

    public synchronized static void circularRevealFromCenter(View view) {

        // Starting at the center with the distance to a corner as radius covers the whole view: a
        // 200 by 100 view gives center 100,50 and radius about 111.8.
        final int centerX = view.getWidth() / 2;
        final int centerY = view.getHeight() / 2;
        final float finalRadius = (float) Math.hypot(centerX, centerY);

        circularRevealFromPoints(view, centerX, centerY, finalRadius);
    }

    public synchronized static void circularRevealFromLeft(View view) {
        // Starts at the middle of the left edge and grows to the view's width, the distance to the
        // middle of the right edge.
        circularRevealFromPoints(view, 0, view.getHeight() / 2, view.getWidth());
    }

    public synchronized static void circularHideFromCenter(View view) {

        final int centerX = view.getWidth() / 2;
        final int centerY = view.getHeight() / 2;
        final float finalRadius = (float) Math.hypot(centerX, centerY);

        circularHideFromPoints(view, centerX, centerY, finalRadius);

    }

    public synchronized static void circularHideFromRight(final View view) {
        final int centerY = view.getHeight() / 2;
        // Radius is the distance from the middle of the right edge to a left corner: for 200 by
        // 100, hypot(200, 50) is about 206.2, so the circle first covers the whole view before
        // shrinking to that point.
        final float finalRadius = (float) Math.hypot(view.getWidth(), centerY);

        circularHideFromPoints(view, view.getWidth(), centerY, finalRadius);
    }

    /**
     * Uses the view's width as the final radius.
     */
    public synchronized static void circularRevealFromPoints(View view, int startX, int startY) {
        circularRevealFromPoints(view, startX, startY, view.getWidth());
    }

    /**
     * With animate, fades from startAlpha up to fully opaque over 500 ms; without it, only applies
     * startAlpha, so the two modes leave the view at different alphas.
     */
    public synchronized static void alphaAnimation(final View view, final float startAlpha,
                                                   final boolean animate) {
        if (animate) {
            ValueAnimator va = ValueAnimator.ofFloat(startAlpha, 1.0F);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(final ValueAnimator updatedAnimation) {

                    view.setAlpha((float) updatedAnimation.getAnimatedValue());
                }

            });

            va.setDuration(HALF_OF_A_SECOND_LONG);
            if (!va.isStarted()) {
                va.start();
            }
        } else {
            view.setAlpha(startAlpha);
        }
    }

    /**
     * Shrinks the view's visible circle from finalRadius to 0 around startX,startY and leaves it
     * INVISIBLE. Only an attached, VISIBLE view is animated; otherwise nothing changes.
     */
    public synchronized static void circularHideFromPoints(final View view,
                                                           final int startX,
                                                           final int startY,
                                                           final float finalRadius) {
        // Stops any running circular hide or reveal, on any view, and drops its listeners before
        // this call replaces the shared field.
        clearAnimators();

        if (view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE) {
            //Creation of the circular hide, shrinking the view out of sight
            circularHideAnimator = null;
            try {
                circularHideAnimator = ViewAnimationUtils.createCircularReveal(view,
                                                                               startX,
                                                                               startY,
                                                                               finalRadius,
                                                                               0);

                // Ending and cancelling both leave the view INVISIBLE, so an interrupted hide
                // still ends hidden.
                circularHideAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(android.animation.Animator animation) {
                        super.onAnimationEnd(animation);

                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(final android.animation.Animator animation) {
                        super.onAnimationCancel(animation);

                        view.setVisibility(View.INVISIBLE);
                    }
                });

                final android.animation.Animator hideAnimator = circularHideAnimator;
                // The start is posted to the view's queue; the local copy ties the runnable to
                // this animator even if the static field is replaced before it runs, and the
                // isStarted check avoids starting it twice.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!hideAnimator.isStarted()) {
                            hideAnimator.start();
                        }
                    }
                });
            } catch (Exception e) {
                Timber.e(Log.getStackTraceString(e));
            } finally {
                // If createCircularReveal threw, the field is still null, so the view is hidden at
                // once without animation and the failure is only logged.
                if (circularHideAnimator == null) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Grows the view's visible circle from 0 to finalRadius around startX,startY. Only an attached
     * view that is not yet VISIBLE is animated, so calling this on a shown view does nothing.
     */
    public synchronized static void circularRevealFromPoints(final View view,
                                                             final int startX,
                                                             final int startY,
                                                             final float finalRadius) {
        clearAnimators();

        if (circularRevealAnimator != null
            && circularRevealAnimator.isRunning()) {
            circularRevealAnimator.end();
            circularRevealAnimator.cancel();
            circularRevealAnimator.removeAllListeners();
        }

        if (view.isAttachedToWindow() && view.getVisibility() != View.VISIBLE) {
            //Creation of the circular reveal, showing the content of the view
            circularRevealAnimator = null;
            try {
                circularRevealAnimator = ViewAnimationUtils.createCircularReveal(view,
                                                                                 startX,
                                                                                 startY,
                                                                                 0,
                                                                                 finalRadius);

                // The view becomes VISIBLE as the reveal starts, and also on cancel, so an
                // interrupted reveal still leaves it shown.
                circularRevealAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(android.animation.Animator animation) {
                        super.onAnimationStart(animation);

                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(final android.animation.Animator animation) {
                        super.onAnimationCancel(animation);

                        view.setVisibility(View.VISIBLE);
                    }
                });

                final android.animation.Animator revealAnimator = circularRevealAnimator;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!revealAnimator.isStarted()) {
                            revealAnimator.start();
                        }
                    }
                });
            } catch (Exception e) {
                Timber.e(Log.getStackTraceString(e));
            } finally {
                // As with the hide, a failed creation falls back to showing the view at once.
                if (circularRevealAnimator == null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * end() moves a running animator to its final state before cancel and removeAllListeners
     * detach it, so it cannot change visibility afterwards.
     */
    private synchronized static void clearAnimators() {
        if (circularHideAnimator != null
            && circularHideAnimator.isRunning()) {
            circularHideAnimator.end();
            circularHideAnimator.cancel();
            circularHideAnimator.removeAllListeners();
        }

        if (circularRevealAnimator != null
            && circularRevealAnimator.isRunning()) {
            circularRevealAnimator.end();
            circularRevealAnimator.cancel();
            circularRevealAnimator.removeAllListeners();
        }
    }

    /**
     * Helper method which colours the passed view blue, brings it to the front and pulses it
     * to indicate to the user that a hardware button has been pressed.
     *
     * @param view - the view which needs to be animated in order to indicate hardware button press
     */
    public static void indicateHardWareButtonPressToUser(final Context context, ImageView view) {

        ((GradientDrawable) view.getDrawable()).setColor(ContextCompat.getColor(context,
                                                                                R.color.slendertone_blue));

        // The blue set on the GradientDrawable stays after the pulse, since nothing here restores
        // the earlier color; the cast requires the image's drawable to be a GradientDrawable.
        view.bringToFront();
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pulse_size_and_alpha));

    }

}
