/*
 * Login screen that collects an email and password, checks them while the user types and when each
 * field loses focus, and passes the login itself to a presenter created on first use. A combined
 * stream of both fields' validity shows or hides the login button. The presenter calls back into
 * showEmailError, showPasswordError, showProgress and the two navigation methods. Typed text
 * survives recreation through the saved-state bundle, and on first creation a soft-logged-out
 * user's email is filled in. Views are bound in onCreate, and the field listeners are then wired
 * in onResume.
 */
package com.teltanix.slendertone.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.ui.activity.forgot_password.ForgotPasswordActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.activity.program_setup.ProgramSetupActivity;
import com.teltanix.slendertone.utility.Animator;
import com.teltanix.slendertone.utility.FormUtils;
import com.teltanix.slendertone.utility.Haptic;
import com.teltanix.slendertone.utility.InputValidator;
import com.teltanix.slendertone.utility.SharedPrefsUtil;
import com.teltanix.slendertone.utility.UxHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, TextView.OnEditorActionListener {

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState to carry the typed
     * email and password across recreation.
     */
    private static final String STATE_BUNDLE_EMAIL = "STATE_BUNDLE_EMAIL";
    private static final String STATE_BUNDLE_PASSWORD = "STATE_BUNDLE_PASSWORD";

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null before that call and again
     * after the binding's unbind.
     */
    @BindView(R.id.llInputContainer) 	protected LinearLayout 	llInputContainer;
    @BindView(R.id.etEmailAddress) 		protected EditText 		etEmailAddress;
    @BindView(R.id.tilEmailAddress) 	protected TextInputLayout tilEmailAddress;
    @BindView(R.id.etPassword) 			protected EditText 		etPassword;
    @BindView(R.id.tilPassword)	 		protected TextInputLayout tilPassword;
    @BindView(R.id.btnLogin) 			protected Button btnLogin;
    @BindView(R.id.rlLoginContainer)    protected RelativeLayout rlLoginContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Animation - Setup layout animations for the input container
        Animation appearAnimation = AnimationUtils.loadAnimation(this, R.anim.appear_from_top);
        // Each child of the input container starts the appear animation 20% of that animation's
        // duration after the previous child.
        LayoutAnimationController animationController = new LayoutAnimationController(appearAnimation, 0.20f);
        llInputContainer.setLayoutAnimation(animationController);
        // enableLoginButton switches these change animations off and back on around its own
        // visibility changes.
        Animator.enableLinearLayoutChangeAnimations(llInputContainer);

        // Prefill the email address of a soft logged out user from shared prefs
        if (savedInstanceState == null && SharedPrefsUtil.getBoolean(LoginActivity.this, "is_user_soft_logged_out")) {
            etEmailAddress.setText(SharedPrefsUtil.getString(LoginActivity.this, "soft_logged_account"));
            // Focus moves to the password only if a non-empty stored email was set; otherwise
            // focus stays where the layout puts it.
            if (etEmailAddress.getText().length() > 0) {
                etPassword.requestFocus();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the validation streams and editor listeners are set up again
        // each time the screen comes to the foreground.
        setupLoginFields();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key gives an empty field rather than null text.
        etEmailAddress.setText(savedInstanceState.getString(STATE_BUNDLE_EMAIL, ""));
        etPassword.setText(savedInstanceState.getString(STATE_BUNDLE_PASSWORD, ""));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The password is saved along with the email, so a rotation keeps both fields filled.
        outState.putString(STATE_BUNDLE_EMAIL, etEmailAddress.getText().toString());
        outState.putString(STATE_BUNDLE_PASSWORD, etPassword.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so that this exit transition replaces the default one.
        overridePendingTransition(R.anim.still, R.anim.slide_out_to_bottom);
    }

    @Override
    public void showProgress(boolean show) {
        super.showProgress(show);
        if (show) {
            // While a request runs the form is hidden with a circular animation; passing false
            // reveals it again, as the presenter does when a request fails.
            Animator.circularHideFromCenter(rlLoginContainer);
        } else {
            Animator.circularRevealFromCenter(rlLoginContainer);
        }
    }

    @Override
    public void showEmailError(boolean show) {
        if (show) {
            // An invalid email hides the button, raises the base activity's error with a title and
            // text, and also marks the field inline.
            enableLoginButton(false);
            super.showError(R.string.invalid_email_address, R.string.invalid_email_address_text);
            tilEmailAddress.setError(getString(R.string.invalid_email_address));
        } else {
            // Clearing the error text and then calling setErrorEnabled(false) also removes the
            // space reserved for the error under the field.
            tilEmailAddress.setError(null);
        }
        tilEmailAddress.setErrorEnabled(show);
    }

    @Override
    public void showPasswordError(boolean show) {
        if (show) {
            enableLoginButton(false);
            super.showError(R.string.invalid_password, R.string.invalid_password_text);
            tilPassword.setError(getString(R.string.invalid_password));
        } else {
            tilPassword.setError(null);
        }
        tilPassword.setErrorEnabled(show);
    }

    @Override
    public void enableLoginButton(final boolean enabled) {
        // Change animations are paused while the button's visibility flips, so only the button's
        // own slide animation plays, and then they are switched back on.
        Animator.disableLinearLayoutChangeAnimations(llInputContainer);
        if (enabled) {
            btnLogin.setVisibility(View.VISIBLE);
            btnLogin.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up_fade_in));
        } else if (btnLogin.getVisibility() != View.GONE) {
            btnLogin.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down_fade_out));
            btnLogin.setVisibility(View.GONE);
        }
        Animator.enableLinearLayoutChangeAnimations(llInputContainer);
        // Clickability always follows the flag, even when the visibility did not change.
        btnLogin.setClickable(enabled);
    }

    @Override
    public void goToMain() {
        Intent i = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, so Back does not
        // return to login.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
        finishAffinity();
    }

    @Override
    public void goToProgramSetup() {
        // Unlike goToMain, this sets no task flags or transition and relies on finishAffinity
        // alone to close login.
        startActivity(new Intent(this, ProgramSetupActivity.class));
        finishAffinity();
    }

    @OnClick(R.id.btnClose)
    protected void onClickClose(View v) {
        Haptic.clickFeedback(v);
        super.onBackPressed();
    }

    @OnClick(R.id.btnLogin)
    protected void onClickLogin(View v) {
        Haptic.clickFeedback(v);
        // Follows the same path as pressing Done in onEditorAction, and the presenter checks both
        // values again before it signs in.
        UxHelper.hideKeyboard(this);
        getPresenter().performLogin(etEmailAddress.getText().toString(), etPassword.getText().toString());
    }

    @OnClick(R.id.btnForgotPassword)
    protected void onClickForgotPassword(View v) {
        Haptic.clickFeedback(v);
        startActivity(new Intent(this, ForgotPasswordActivity.class));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    @Override
    public LoginPresenter getPresenter() {
        // Created lazily and bound to this view, so every later call returns the same presenter.
        if (presenter == null) {
            presenter = new LoginPresenterImp(this);
        }
        return presenter;
    }

    /**
     * The combined stream clears errors but never shows them, so typing alone does not raise error
     * messages. startWith seeds the button state from the current text, and distinctUntilChanged
     * lets only changes of validity reach enableLoginButton.
     */
    private void setupLoginFields() {
        setupEmailField();
        setupPasswordField();

        // Handle input based states where email address and password are validated
        Observable
                .combineLatest(
                        FormUtils.createTextChangeObservable(etEmailAddress),
                        FormUtils.createTextChangeObservable(etPassword),
                        new Func2<CharSequence, CharSequence, Boolean>() {
                            @Override
                            public Boolean call(CharSequence emailAddress, CharSequence password) {
                                // Worked example: a valid email with a two-letter password clears
                                // the email error, keeps the password error, and returns false. An
                                // invalid email skips the password check entirely.
                                boolean isValid = false;
                                if (InputValidator.isValidEmail(emailAddress.toString())) {
                                    showEmailError(false); // hide the error as soon as we have a valid email address
                                    if (InputValidator.isValidPassword(password.toString())) {
                                        showPasswordError(false); // hide the error as soon as we have a valid password
                                        isValid = true;
                                    }
                                }
                                return isValid;
                            }
                        })
                .startWith(InputValidator.isValidEmail(etEmailAddress.getText().toString()) && InputValidator.isValidPassword(etPassword.getText().toString()))
                .distinctUntilChanged()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isEnabled) {
                        // Runs once for the seeded value and afterwards only when the form's
                        // overall validity flips.
                        enableLoginButton(isEnabled);
                    }
                });

        // Both fields share the Done handling in onEditorAction.
        etEmailAddress.setOnEditorActionListener(this);
        etPassword.setOnEditorActionListener(this);
    }

    private void setupEmailField() {
        RxView.focusChanges(etEmailAddress)
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean hasFocus) {
                        // The filter ignores the text's focus value and drops focus events while
                        // the field is empty, so an untouched email field never shows an error.
                        return !TextUtils.isEmpty(etEmailAddress.getText().toString());
                    }
                })
                .distinctUntilChanged()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasFocus) {
                        if (!hasFocus) {
                            // The presenter's isValidEmail both checks the text and shows or hides
                            // the error through showEmailError.
                            getPresenter().isValidEmail(etEmailAddress.getText().toString());
                        }
                    }
                });
    }

    /**
     * Mirrors setupEmailField for the password field, with the same empty-text filter.
     */
    private void setupPasswordField() {
        RxView.focusChanges(etPassword)
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean hasFocus) {
                        return !TextUtils.isEmpty(etPassword.getText().toString());
                    }
                })
                .distinctUntilChanged()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasFocus) {
                        if (!hasFocus) {
                            // Leaving a non-empty password field shows or clears its error through
                            // the presenter's showPasswordError callback.
                            getPresenter().isValidPassword(etPassword.getText().toString());
                        }
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only Done starts a login. Other actions return false, so the system's default handling
        // still applies, such as Next moving focus.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            UxHelper.hideKeyboard(this);
            getPresenter().performLogin(etEmailAddress.getText().toString(), etPassword.getText().toString());
            return true;
        }
        return false;
    }

}
