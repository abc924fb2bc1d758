/*
 * Shows dialog content over a blurred, darkened snapshot of the host activity, and animates that
 * content in and out. onViewCreated makes the dialog window transparent and undimmed, then calls
 * blurBackground, which posts work that fades the snapshot in as the window background and
 * stretches the window to full screen. Subclasses inflate their layout, store the ButterKnife
 * unbinder, and pass their card view to setDialogRootView. Their onResume calls showDialog(true)
 * to pop the card in, and dismiss slides it away. Pausing dismisses the dialog, and detaching
 * notifies the host activity through AlertDialogListener when the activity implements it.
 */
package com.teltanix.slendertone.ui.fragment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.Unbinder;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.utility.BlurUtil;

import timber.log.Timber;

public abstract class BlurDialog extends DialogFragment {

    /**
     * Holds the host activity as a listener, or null when the activity does not implement the
     * interface. It is cleared after the single notification in onDetach.
     */
    private AlertDialogListener listener;
    /**
     * Subclasses set this in onCreateView. onDestroyView releases it and nulls it, so unbind never
     * runs twice.
     */
    protected Unbinder unbinder;
    /**
     * The card view that showDialog animates. Until a subclass sets it, showDialog does nothing.
     */
    private View dialogRootView;
    /**
     * Root view of the dialog window; it receives the blurred background and its fade.
     */
    private View windowDecorView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface only gets a log entry. listener stays
            // null, and onDetach skips the callback.
            listener = (AlertDialogListener) context;
        } catch (ClassCastException e) {
            Timber.e("Should implement AlertDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                // Dimming is removed and the background made transparent because the blurred
                // snapshot takes the place of both.
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().getWindow().setGravity(Gravity.CENTER);
                getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        blurBackground();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void dismiss() {
        // Starts the slide-out on the card, then dismisses without waiting for it. Allowing state
        // loss lets this run from onPause, when the instance state may already be saved.
        showDialog(false);
        dismissAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog never survives a pause, for example when an option opens the camera or
        // another activity.
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            // Runs at most once per attach, since the listener is nulled right after.
            listener.onDialogDismissed();
            listener = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void blurBackground() {
        //Grab a reference to the entire screen (root of XML layout)
        windowDecorView = getDialog().findViewById(android.R.id.content).getRootView();

        //Grab a blurred/darkened reference to the root of XML layout and cover the screen
        windowDecorView.post(new Runnable() {
            public void run() {
                if (getDialog() != null && getDialog().getWindow() != null) {
                    try {
                        // Blurs the activity's root view (not the dialog's) by passing it and 10
                        // to BlurUtil.blur, then wraps the resulting bitmap as a drawable.
                        BitmapDrawable dsBmp = new BitmapDrawable(getResources(),
                                BlurUtil.blur(getActivity().findViewById(android.R.id.content).getRootView(), 10));
                        // SRC_ATOP draws the translucent black only over the bitmap's existing
                        // pixels, so it darkens the blur without changing its shape.
                        dsBmp.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(),
                                R.color.black_third_translucent), PorterDuff.Mode.SRC_ATOP));
                        windowDecorView.setBackground(dsBmp);
                        // Starts invisible so that animateBackgroundAlpha(1) fades the backdrop
                        // in.
                        windowDecorView.setAlpha(0);
                        animateBackgroundAlpha(1);
                    } catch (Exception e) {
                        Timber.e("Blurring Background Failed : " + Log.getStackTraceString(e));
                    }

                    // Runs even when blurring failed, so whenever the dialog window exists it
                    // fills the screen.
                    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                } else {
                    Timber.e("Blurring Background Failed : " + "getDialog().getWindow() was null");
                }
            }
        });
    }

    private void animateBackgroundAlpha(float alpha, @Nullable Runnable onFinish) {
        // Skipped when there is no window root or the fragment is no longer added, because
        // getResources needs an attached fragment.
        if (windowDecorView != null && !isDetached() && isAdded()) {
            ViewPropertyAnimator animator = windowDecorView.animate()
                    .setDuration(getResources().getInteger(android.R.integer.config_longAnimTime))
                    .setInterpolator(new DecelerateInterpolator())
                    .alpha(alpha);

            if (onFinish != null) {
                animator.withEndAction(onFinish);
            }

            // A fade to 0 is delayed by one long-animation period, the same duration showDialog
            // uses for the card.
            if (alpha == 0) {
                animator.setStartDelay(getResources().getInteger(android.R.integer.config_longAnimTime));
            }

            animator.start();
        }
    }

    private void animateBackgroundAlpha(float alpha) {
        animateBackgroundAlpha(alpha, null);
    }

    protected void showDialog(boolean enter) {
        // Does nothing until setDialogRootView has been called.
        if (dialogRootView == null) {
            return;
        }

        if (enter) {
            // Collapsed to an invisible point first, so the pop-in grows from nothing.
            dialogRootView.setAlpha(0);
            dialogRootView.setScaleX(0);
            dialogRootView.setScaleY(0);
            // Waits for the next layout pass, when the card has its measured size, so the scale
            // animation pivots on its real centre.
            dialogRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so the animation runs only once, not on
                    // every later layout.
                    dialogRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    dialogRootView.animate()
                            .setDuration(dialogRootView.getContext().getResources()
                                    .getInteger(android.R.integer.config_longAnimTime))
                            .setInterpolator(new OvershootInterpolator())
                            .alpha(1)
                            .scaleY(1)
                            .scaleX(1)
                            .start();
                }
            });
        } else {
            // The exit slides the card down by its own height, with a short wind-up from
            // AnticipateInterpolator. Alpha and scale are left unchanged.
            dialogRootView.animate()
                    .setDuration(dialogRootView.getContext().getResources()
                            .getInteger(android.R.integer.config_longAnimTime))
                    .setInterpolator(new AnticipateInterpolator())
                    .translationYBy(dialogRootView.getHeight())
                    .start();
        }
    }

    /**
     * Subclasses call this from onCreateView, before onResume triggers showDialog(true).
     */
    protected void setDialogRootView(View dialogRootView) {
        this.dialogRootView = dialogRootView;
    }

    /**
     * Implemented by the host activity to learn that the dialog has gone; onDetach calls it.
     */
    public interface AlertDialogListener {
        void onDialogDismissed();
    }
}
