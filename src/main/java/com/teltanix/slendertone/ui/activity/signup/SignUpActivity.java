/*
 * Runs the account sign-up form, which has seven text fields for first name, last name, nickname,
 * email, confirm email, password and confirm password. RxJava chains built in onResume watch focus
 * and text changes, clear field errors once input passes checks, and show or hide the sign-up
 * button. The presenter does the field checks and the sign-up request, and calls back through the
 * SignUpView methods here. A sign-up starts from the button or from the keyboard Done action on
 * the confirm-password field, and success clears the task and opens program setup.
 */
package com.teltanix.slendertone.ui.activity.signup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.ui.activity.program_setup.ProgramSetupActivity;
import com.teltanix.slendertone.utility.Animator;
import com.teltanix.slendertone.utility.FormUtils;
import com.teltanix.slendertone.utility.Haptic;
import com.teltanix.slendertone.utility.InputValidator;
import com.teltanix.slendertone.utility.UxHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func7;

import timber.log.Timber;

@SuppressWarnings("unused")
public class SignUpActivity extends BaseActivity<SignUpPresenter> implements SignUpView, TextView.OnEditorActionListener {

    /**
     * Bundle keys for the seven field texts. Each key is used once in onSaveInstanceState and once
     * in onRestoreInstanceState, so a renamed key must change in both places or that field comes
     * back empty.
     */
    private static final String STATE_BUNDLE_FIRSTNAME = "STATE_BUNDLE_FIRSTNAME";
    private static final String STATE_BUNDLE_LASTNAME = "STATE_BUNDLE_LASTNAME";
    private static final String STATE_BUNDLE_NICKNAME = "STATE_BUNDLE_NICKNAME";
    private static final String STATE_BUNDLE_EMAIL_ADDRESS = "STATE_BUNDLE_EMAIL_ADDRESS";
    private static final String STATE_BUNDLE_CONFIEM_EMAIL_ADDRESS = "STATE_BUNDLE_CONFIEM_EMAIL_ADDRESS";
    private static final String STATE_BUNDLE_PASSWORD = "STATE_BUNDLE_PASSWORD";
    private static final String STATE_BUNDLE_CONFIRM_PASSWORD = "STATE_BUNDLE_CONFIRM_PASSWORD";

    /**
     * Holds the current validation subscription, which is replaced each time setupSignUpFields
     * runs; each one is also handed to the presenter through addSubscription.
     */
    private Subscription validationSub;
    private boolean capitalLock;

    /**
     * ButterKnife fills these views in onCreate's bind call, so they are null before that call and
     * every later method depends on it having run.
     */
    @BindView(R.id.flTitleHeader)
    protected FrameLayout flTitleHeader;
    @BindView(R.id.rlSignupContainer)
    protected RelativeLayout rlSignupContainer;
    @BindView(R.id.llInputContainer)
    protected LinearLayout llInputContainer;
    @BindView(R.id.tilFirstName)
    protected TextInputLayout tilFirstName;
    @BindView(R.id.etFirstName)
    protected EditText etFirstName;
    @BindView(R.id.tilLastName)
    protected TextInputLayout tilLastName;
    @BindView(R.id.etLastName)
    protected EditText etLastName;
    @BindView(R.id.tilNickname)
    protected TextInputLayout tilNickname;
    @BindView(R.id.etNickname)
    protected EditText etNickname;
    @BindView(R.id.tilEmailAddress)
    protected TextInputLayout tilEmailAddress;
    @BindView(R.id.etEmailAddress)
    protected EditText etEmailAddress;
    @BindView(R.id.tilConfirmEmailAddress)
    protected TextInputLayout tilConfirmEmailAddress;
    @BindView(R.id.etConfirmEmailAddress)
    protected EditText etConfirmEmailAddress;
    @BindView(R.id.tilPassword)
    protected TextInputLayout tilPassword;
    @BindView(R.id.etPassword)
    protected EditText etPassword;
    @BindView(R.id.tilConfirmPassword)
    protected TextInputLayout tilConfirmPassword;
    @BindView(R.id.etConfirmPassword)
    protected EditText etConfirmPassword;
    @BindView(R.id.btnSignUp)
    protected Button btnSignUp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        Animation layoutAnim = AnimationUtils.loadAnimation(this, R.anim.appear_from_top);
        // The 0.2f delay staggers the children, so each one starts 20% of the animation's length
        // after the one before; with a 400 ms animation that is an 80 ms step.
        llInputContainer.setLayoutAnimation(new LayoutAnimationController(layoutAnim, 0.2f));
        Animator.enableLinearLayoutChangeAnimations(llInputContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every listener and the validation chain are built here rather than in onCreate, so they
        // are set up again each time the activity returns to the foreground.
        setupEmailFields();
        setupPasswordFields();
        setupNicknameAutoFillField();
        setupSignUpFields();
        // Only the confirm-password field reports editor actions to onEditorAction, so Done on the
        // last field is the only key that submits.
        etConfirmPassword.setOnEditorActionListener(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart and before onResume, so the restored texts are already
        // in the fields when onResume builds the chains that read them. A missing key gives an
        // empty string instead of null.
        etFirstName.setText(savedInstanceState.getString(STATE_BUNDLE_FIRSTNAME,""));
        etLastName.setText(savedInstanceState.getString(STATE_BUNDLE_LASTNAME,""));
        etNickname.setText(savedInstanceState.getString(STATE_BUNDLE_NICKNAME,""));
        etEmailAddress.setText(savedInstanceState.getString(STATE_BUNDLE_EMAIL_ADDRESS,""));
        etConfirmEmailAddress.setText(savedInstanceState.getString(STATE_BUNDLE_CONFIEM_EMAIL_ADDRESS,""));
        etPassword.setText(savedInstanceState.getString(STATE_BUNDLE_PASSWORD,""));
        etConfirmPassword.setText(savedInstanceState.getString(STATE_BUNDLE_CONFIRM_PASSWORD,""));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the text of all seven fields before the super call, under the same keys that
        // onRestoreInstanceState reads.
        outState.putString(STATE_BUNDLE_FIRSTNAME, etFirstName.getText().toString());
        outState.putString(STATE_BUNDLE_LASTNAME, etLastName.getText().toString());
        outState.putString(STATE_BUNDLE_NICKNAME, etNickname.getText().toString());
        outState.putString(STATE_BUNDLE_EMAIL_ADDRESS, etEmailAddress.getText().toString());
        outState.putString(STATE_BUNDLE_CONFIEM_EMAIL_ADDRESS, etConfirmEmailAddress.getText().toString());
        outState.putString(STATE_BUNDLE_PASSWORD, etPassword.getText().toString());
        outState.putString(STATE_BUNDLE_CONFIRM_PASSWORD, etConfirmPassword.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition: the outgoing screen slides down while the screen
        // beneath stays still.
        overridePendingTransition(R.anim.still, R.anim.slide_out_to_bottom);
    }

    @Override
    public void showProgress(boolean show) {
        super.showProgress(show);
        // The form collapses out of view while progress is shown and is revealed again when
        // progress ends, so the fields cannot be edited during a request.
        if(show) {
            Animator.circularHideFromCenter(rlSignupContainer);
        } else {
            Animator.circularRevealFromCenter(rlSignupContainer);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // View listeners
    ///////////////////////////////////////////////////////////////////////////

    @OnClick(R.id.btnSignUp)
    void onClickSignUp(View v) {
        Haptic.clickFeedback(v);
        performSignUp();
    }

    @OnClick(R.id.btnClose)
    void onClickClose(View v) {
        Haptic.clickFeedback(v);
        // Calls the superclass back handling directly, so the close button leaves the screen the
        // same way the system back key does.
        super.onBackPressed();
    }

    @Override
    public void showTextInputLayoutError(TextInputLayout layout, int stringId, boolean showError) {
        // A shown error uses the string's text. Clearing always sets null, whatever stringId is
        // passed, so clearing a "do not match" error on a layout also removes an "invalid" message
        // on that same layout.
        if(showError) {
            layout.setError(getString(stringId));
        } else {
            layout.setError(null);
        }
        layout.setErrorEnabled(showError);
    }

    @Override
    public void showEmailError(boolean showError) {
        // The email layout and the confirm-email layout each show one error at a time, either
        // invalid or mismatch, so a later call replaces the earlier message.
        showTextInputLayoutError(tilEmailAddress, R.string.invalid_email_address, showError);
    }

    @Override
    public void showEmailMismatch(boolean showError) {
        showTextInputLayoutError(tilEmailAddress, R.string.emails_do_not_match, showError);
    }

    @Override
    public void showEmailConfirmError(boolean showError) {
        showTextInputLayoutError(tilConfirmEmailAddress, R.string.invalid_email_address, showError);
    }

    @Override
    public void showEmailConfirmMismatch(boolean showError) {
        showTextInputLayoutError(tilConfirmEmailAddress, R.string.emails_do_not_match, showError);
    }

    @Override
    public void showPasswordError(boolean showError) {
        showTextInputLayoutError(tilPassword, R.string.invalid_password, showError);
    }

    @Override
    public void showPasswordMismatch(boolean showError) {
        showTextInputLayoutError(tilPassword, R.string.passwords_do_not_match, showError);
    }

    @Override
    public void showPasswordConfirmError(boolean showError) {
        showTextInputLayoutError(tilConfirmPassword, R.string.invalid_password, showError);
    }

    @Override
    public void showPasswordConfirmMismatch(boolean showError) {
        showTextInputLayoutError(tilConfirmPassword, R.string.passwords_do_not_match, showError);
    }

    @Override
    public void enableSignUpButton(boolean enable) {
        // pause layout change animations while the button animates in or out
        Animator.disableLinearLayoutChangeAnimations(llInputContainer);
        if(enable) {
            // The visibility checks stop the animation from replaying when the state has not
            // changed, because the validation chain calls this after every text change.
            if(btnSignUp.getVisibility() != btnSignUp.VISIBLE) {
                btnSignUp.setVisibility(btnSignUp.VISIBLE);
                btnSignUp.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up_fade_in));
            }
        } else {
            if(btnSignUp.getVisibility() != btnSignUp.GONE) {
                // The fade-out starts before the button is set to GONE, so the view animation
                // still plays while the button is removed from the layout.
                btnSignUp.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down_fade_out));
                btnSignUp.setVisibility(btnSignUp.GONE);
            }
        }
        // Layout change animations are turned back on afterwards, so other changes in the
        // container still animate.
        Animator.enableLinearLayoutChangeAnimations(llInputContainer);

        // The clickable flag follows the enabled state, so the button takes no click while it is
        // hidden or animating out.
        btnSignUp.setClickable(enable);
    }

    @Override
    public void finishToProgramSetup() {
        Intent intent = new Intent(this, ProgramSetupActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this activity and every activity below it, so
        // back from program setup does not return to sign-up.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Sign Up
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public SignUpPresenter getPresenter() {
        // Creates the presenter on first use and keeps it in the inherited field; every call in
        // this class goes through here, so the presenter exists before any listener needs it.
        if(presenter == null) {
            presenter = new SignUpPresenterImp(this);
        }

        return presenter;
    }


    private void performSignUp() {
        // The request starts one short animation period after the click, using the platform's
        // short-animation duration. The field texts are read when the delayed task runs, not at
        // the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only five values are sent; the two confirmation fields take part only in
                // validation.
                getPresenter().performSignUp(
                        etFirstName.getText().toString(),
                        etLastName.getText().toString(),
                        etNickname.getText().toString(),
                        etEmailAddress.getText().toString(),
                        etPassword.getText().toString());
            }
        }, getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    private boolean validateInput() {
        // Passes all seven texts so the presenter can check each field and each pair. The result
        // decides whether the keyboard Done action submits.
        return getPresenter().validateInput(
                etFirstName.getText().toString(),
                etLastName.getText().toString(),
                etNickname.getText().toString(),
                etEmailAddress.getText().toString(),
                etConfirmEmailAddress.getText().toString(),
                etPassword.getText().toString(),
                etConfirmPassword.getText().toString());
    }

    private void setupSignUpFields() {
        // combineLatest sends one combined check whenever any field's text changes, once every
        // field's observable has sent at least one value.
        validationSub = Observable.combineLatest(
                FormUtils.createTextChangeObservable(etFirstName),
                FormUtils.createTextChangeObservable(etLastName),
                FormUtils.createTextChangeObservable(etNickname),
                FormUtils.createTextChangeObservable(etEmailAddress),
                FormUtils.createTextChangeObservable(etConfirmEmailAddress),
                FormUtils.createTextChangeObservable(etPassword),
                FormUtils.createTextChangeObservable(etConfirmPassword),
                new Func7<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence firstName, CharSequence lastName, CharSequence nickname, CharSequence email, CharSequence confirmEmail, CharSequence password, CharSequence confirmPassword) {

                        // The checks run in form order and stop at the first failure, returning
                        // false. Each check that passes clears only its own layout's error, and no
                        // branch here ever sets an error. For example, a valid email with a
                        // mismatched confirm-email clears both "invalid" errors and then returns
                        // false, leaving any mismatch message as it was.
                        if(!InputValidator.isValidEmail(email.toString())) {
                            return false;
                        } else {
                            showTextInputLayoutError(tilEmailAddress, R.string.invalid_email_address, false);

                            if(!InputValidator.isValidEmail(confirmEmail.toString())) {
                                return false;
                            } else {
                                showTextInputLayoutError(tilConfirmEmailAddress, R.string.invalid_email_address, false);

                                if(!TextUtils.equals(email, confirmEmail)) {
                                    return false;
                                } else {
                                    showTextInputLayoutError(tilEmailAddress, R.string.emails_do_not_match, false);
                                    showTextInputLayoutError(tilConfirmEmailAddress, R.string.emails_do_not_match, false);

                                    if(!InputValidator.isValidPassword(password.toString())) {
                                        return false;
                                    } else {
                                        showTextInputLayoutError(tilPassword, R.string.invalid_password, false);

                                        if(!InputValidator.isValidPassword(confirmPassword.toString())) {
                                            return false;
                                        } else {
                                            showTextInputLayoutError(tilConfirmPassword, R.string.invalid_password, false);

                                            if(!TextUtils.equals(password, confirmPassword)) {
                                                return false;
                                            } else {
                                                showTextInputLayoutError(tilPassword, R.string.passwords_do_not_match, false);
                                                showTextInputLayoutError(tilConfirmPassword, R.string.passwords_do_not_match, false);

                                                // Runs only after both emails and both passwords
                                                // have passed their checks; the name fields are
                                                // checked for non-empty text only.
                                                return !TextUtils.isEmpty(firstName)
                                                        && !TextUtils.isEmpty(lastName)
                                                        && !TextUtils.isEmpty(nickname)
                                                        && !TextUtils.isEmpty(email)
                                                        && !TextUtils.isEmpty(confirmEmail)
                                                        && !TextUtils.isEmpty(password)
                                                        && !TextUtils.isEmpty(confirmPassword);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Each unsubscribe, including the one in onNext, builds a fresh chain
                        // straight away. The isFinishing check stops this loop when the activity
                        // is closing.
                        if(!isFinishing()) {
                            setupSignUpFields();
                        }
                    }
                })
                .skip(1)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(Boolean valid) {
                        // After one value has updated the button, the subscriber unsubscribes.
                        // That triggers doOnUnsubscribe above, so the next change is handled by a
                        // new subscription.
                        enableSignUpButton(valid);
                        unsubscribe();
                    }
                });
        // Hands the subscription to the presenter, which also receives each replacement built by
        // doOnUnsubscribe.
        getPresenter().addSubscription(validationSub);
    }

    private void setupEmailFields() {
        // email field listener
        RxView.focusChanges(etEmailAddress)
                .distinctUntilChanged()
                .skip(1)
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean hasFocus) {
                        // An empty field is never checked, so a field the user has not typed in
                        // shows no error just from focus passing through it.
                        return !TextUtils.isEmpty(etEmailAddress.getText().toString());
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasFocus) {
                        // Runs on gaining and on losing focus alike, because the hasFocus value is
                        // not read. The match check is asked for only when the presenter accepts
                        // this field's own format.
                        if(getPresenter().isValidEmail(etEmailAddress.getText().toString())) {
                            getPresenter().doEmailsMatch(etEmailAddress.getText().toString(), etConfirmEmailAddress.getText().toString());
                        }
                    }
                });

        // email confirm field listener
        RxView.focusChanges(etConfirmEmailAddress)
                .distinctUntilChanged()
                .skip(1)
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean hasFocus) {
                        return !TextUtils.isEmpty(etConfirmEmailAddress.getText().toString());
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasFocus) {
                        // Mirrors the email listener: the confirm field's format is checked first,
                        // then the same two values are compared for a match.
                        if (getPresenter().isValidEmailConfirm(etConfirmEmailAddress.getText().toString())) {
                            getPresenter().doEmailsMatch(etEmailAddress.getText().toString(), etConfirmEmailAddress.getText().toString());
                        }
                    }
                });
    }

    private void setupPasswordFields() {
        // password field listener
        RxView.focusChanges(etPassword)
                .distinctUntilChanged()
                .skip(1)
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean hasFocus) {
                        return !TextUtils.isEmpty(etPassword.getText().toString());
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasFocus) {
                        // The same pattern for passwords: the format is checked on each focus
                        // change of a non-empty field, and the match check is asked for only once
                        // the format is accepted.
                        if (getPresenter().isValidPassword(etPassword.getText().toString())) {
                            getPresenter().doPasswordsMatch(etPassword.getText().toString(), etConfirmPassword.getText().toString());
                        }
                    }
                });

        // password confirm field listener
        RxView.focusChanges(etConfirmPassword)
                .distinctUntilChanged()
                .skip(1)
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean hasFocus) {
                        return !TextUtils.isEmpty(etConfirmPassword.getText().toString());
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasFocus) {
                        // Checks the confirm-password format, then compares it with the main
                        // password.
                        if (getPresenter().isValidPasswordConfirm(etConfirmPassword.getText().toString())) {
                            getPresenter().doPasswordsMatch(etPassword.getText().toString(), etConfirmPassword.getText().toString());
                        }
                    }
                });
    }

    private void setupNicknameAutoFillField() {
        // autofill nickname using firstname and lastname if nickname
        // field if focused and has no text
        RxView.focusChanges(etNickname)
                .distinctUntilChanged()
                .skip(1)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasFocus) {
                        // Fills the nickname only when the field gains focus while empty, so any
                        // text the user has typed is never overwritten.
                        if(hasFocus && TextUtils.isEmpty(etNickname.getText().toString())) {
                            String firstName = etFirstName.getText().toString();
                            String lastName = etLastName.getText().toString();

                            // Both names must be present; with first name "Ann" and last name
                            // empty, the nickname stays blank and no text is set.
                            if(!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                                etNickname.setText(getString(R.string.nickname_format, firstName, lastName));
                            }
                        }
                    }
                });
    }

    ///////////////////////////////////////////////////////////////////////////
    // Keyboard
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard is hidden first, then the seven fields are validated, and the request is
        // sent only if the presenter accepts them all.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            UxHelper.hideKeyboard(this);
            if(validateInput()) {
                performSignUp();
            }

            // Done is always consumed, even when validation fails, so the default Done handling
            // does not run.
            return true;
        }

        // Any other action returns false, which leaves it to the default editor handling.
        return false;
    }
}
