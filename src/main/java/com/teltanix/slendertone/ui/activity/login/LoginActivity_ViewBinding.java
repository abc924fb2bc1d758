/*
 * Looks up each annotated view of LoginActivity under a source view, stores it in the activity's
 * fields, and attaches click listeners that forward to the activity's click methods. unbind undoes
 * this in reverse: it clears the fields and listeners, then lets the base binding clear its own
 * views.
 */
package com.teltanix.slendertone.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, so a second unbind finds it null and throws.
   */
  private LoginActivity target;

  /**
   * Kept so unbind can detach the listeners; close and forgot-password have no activity fields of
   * their own.
   */
  private View btnLoginView;
  private View btnCloseView;
  private View btnForgotPasswordView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base binding runs first and binds the views of BaseActivity.
    super(target, source);

    this.target = target;

    View view;
    // Throws if the view is missing or has the wrong type; the string names the member in that
    // error message.
    target.llInputContainer = Utils.findRequiredViewAsType(source, R.id.llInputContainer, "field 'llInputContainer'", LinearLayout.class);
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.etEmailAddress, "field 'etEmailAddress'", EditText.class);
    target.tilEmailAddress = Utils.findRequiredViewAsType(source, R.id.tilEmailAddress, "field 'tilEmailAddress'", TextInputLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
    // btnLogin is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClickLogin'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap does
    // not call onClickLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
    target.rlLoginContainer = Utils.findRequiredViewAsType(source, R.id.rlLoginContainer, "field 'rlLoginContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClickClose'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnForgotPassword, "method 'onClickForgotPassword'");
    btnForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgotPassword(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llInputContainer = null;
    target.etEmailAddress = null;
    target.tilEmailAddress = null;
    target.etPassword = null;
    target.tilPassword = null;
    target.btnLogin = null;
    target.rlLoginContainer = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnForgotPasswordView.setOnClickListener(null);
    btnForgotPasswordView = null;

    super.unbind();
  }
}
