/*
 * Screen where the user enters an email address to request a password reset. As the text changes,
 * InputValidator.isValidEmail judges it, and the result shows or hides the reset button and an
 * inline error. A reset click hands the typed address to the presenter. While a request runs, the
 * form is hidden with a circular animation and revealed again when progress ends. The typed
 * address survives recreation through the saved instance state.
 */
package com.teltanix.slendertone.ui.activity.forgot_password;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.utility.Animator;
import com.teltanix.slendertone.utility.FormUtils;
import com.teltanix.slendertone.utility.Haptic;
import com.teltanix.slendertone.utility.InputValidator;
import com.teltanix.slendertone.utility.UxHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tapadoo.alerter.Alerter;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public class ForgotPasswordActivity extends BaseActivity<ForgotPasswordPresenter> implements ForgotPasswordView {

    /**
     * Key under which the typed email is kept across activity recreation.
     */
    private static final String STATE_BUNDLE_EMAIL = "STATE_BUNDLE_EMAIL";

    @BindView(R.id.llInputContainer)
    protected LinearLayout llInputContainer;
    @BindView(R.id.etEmailAddress)
    protected TextInputEditText etEmailAddress;
    @BindView(R.id.tilEmailAddress)
    protected TextInputLayout tilEmailAddress;
    @BindView(R.id.btnReset)
    protected AppCompatButton btnReset;
    @BindView(R.id.rlForgotPasswordContent)
    protected RelativeLayout rlForgotPasswordContent;

    /**
     * Shared by both text-change streams in setupEmailField, so the error display and the reset
     * button judge validity by the same rule.
     */
    private final Func1<CharSequence, Boolean> validationFunction = new Func1<CharSequence, Boolean>() {
        @Override
        public Boolean call(final CharSequence charSequence) {
            return InputValidator.isValidEmail(charSequence.toString());
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        Animator.enableLinearLayoutChangeAnimations(llInputContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The email streams are set up on each resume, and their subscriptions are handed to the
        // presenter.
        setupEmailField();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Falls back to an empty field when no email was saved.
        etEmailAddress.setText(savedInstanceState.getString(STATE_BUNDLE_EMAIL, ""));
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putString(STATE_BUNDLE_EMAIL, etEmailAddress.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        // Slides this screen out to the right while the one underneath stays still.
        overridePendingTransition(R.anim.still, R.anim.slide_out_right);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btnReset)
    protected void onClickLogin(final View view) {
        Haptic.clickFeedback(view);
        UxHelper.hideKeyboard(this);
        // Sends the text as typed; the button is hidden and unclickable while the validator
        // rejects it.
        getPresenter().performPasswordReset(etEmailAddress.getText().toString());
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btnClose)
    protected void onClickClose(final View view) {
        Haptic.clickFeedback(view);
        super.onBackPressed();
    }


    @Override
    public void showProgress(boolean show) {
        super.showProgress(show);
        // Hides the form while a request is in flight and reveals it when progress stops.
        if (show) {
            Animator.circularHideFromCenter(rlForgotPasswordContent);
        } else {
            Animator.circularRevealFromCenter(rlForgotPasswordContent);
        }
    }

    @Override
    public ForgotPasswordPresenter getPresenter() {

        // Created on first use and stored through setPresenter, so later calls return the same
        // presenter.
        if (presenter == null) {
            setPresenter(new ForgotPasswordPresenterImp(this));
        }

        return presenter;
    }

    @Override
    public void showEmailError(final boolean show) {
        if (show) {
            // Showing raises both a screen alert and the field's inline error; hiding clears only
            // the inline error.
            super.showError(R.string.invalid_email_address, R.string.invalid_email_address_text);
            tilEmailAddress.setError(getString(R.string.invalid_email_address));
        } else {
            tilEmailAddress.setError(null);
        }

        // The error area is enabled only while there is an error to show.
        tilEmailAddress.setErrorEnabled(show);
    }

    @Override
    public void showSuccessAlert() {
        Alerter.create(this)
                .setTitle(R.string.instruction_sent)
                .setText(R.string.instruction_sent_to_email)
                .setIcon(R.drawable.ic_done)
                .show();
    }

    @Override
    public void enableResetButton(final boolean enable) {
        // Layout change animations are paused while the button toggles so only its own slide
        // animation plays, then turned back on. INVISIBLE rather than GONE keeps the button's
        // space, so the container's layout does not change.
        Animator.disableLinearLayoutChangeAnimations(llInputContainer);
        if (enable) {
            btnReset.setVisibility(View.VISIBLE);
            btnReset.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up_fade_in));
        } else {
            btnReset.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down_fade_out));
            btnReset.setVisibility(View.INVISIBLE);
        }

        // Clickability follows visibility, so a hidden button cannot start a reset.
        btnReset.setClickable(enable);

        Animator.enableLinearLayoutChangeAnimations(llInputContainer);
    }

    private void setupEmailField() {
        // Maps each text change to a validity flag and, through distinctUntilChanged, reacts only
        // when the flag flips. For example, typing more characters into an already invalid address
        // emits nothing new.
        getPresenter().addSubscription(RxTextView.textChanges(etEmailAddress)
                .map(validationFunction)
                .distinctUntilChanged()
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(Boolean isValid) {
                        // The error is only toggled while the field has text, so an empty field is
                        // not flagged.
                        if (!TextUtils.isEmpty(etEmailAddress.getText().toString())) {
                            showEmailError(!isValid);
                        }
                    }
                }));

        // This second stream, built by FormUtils, also drives the reset button. The pair's first
        // element is its subscription, which is registered with the presenter like the first
        // stream.
        final Pair emailValidator = FormUtils
                .createTextValidatorObservable(etEmailAddress, validationFunction, new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isValid) {
                        enableResetButton(isValid);

                        if (!TextUtils.isEmpty(etEmailAddress.getText().toString())) {
                            showEmailError(!isValid);
                        }
                    }
                });

        getPresenter().addSubscription((Subscription) emailValidator.first);
    }
}
