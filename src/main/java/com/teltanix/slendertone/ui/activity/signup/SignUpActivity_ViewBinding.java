/*
 * Connects SignUpActivity's view fields and two click handlers to views in a layout, and releases
 * them on unbind. The constructor looks up each required view by id and assigns it to the
 * activity. It wires the sign-up and close buttons to the activity's handlers through debouncing
 * listeners, keeping both button views for later cleanup. unbind may run only once after
 * construction: it detaches the activity, nulls each field it set, removes both listeners, and
 * then lets the base binding clear its own part.
 */
package com.teltanix.slendertone.ui.activity.signup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

public class SignUpActivity_ViewBinding extends BaseActivity_ViewBinding
{
  /**
   * Activity whose fields are filled here; unbind sets this to null, and that is how a second
   * unbind call is detected.
   */
  private SignUpActivity target;
  
  /**
   * Button views kept only so that unbind can remove the click listeners set on them.
   */
  private View btnSignUpView, btnCloseView;
  
  /**
   * Binds against the activity's window decor view, so each id is searched in the whole window
   * content.
   */
  public SignUpActivity_ViewBinding(SignUpActivity target)
  {
    this(target, target.getWindow().getDecorView());
  }
  
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source)
  {
    // The base binding runs first, before any of this activity's own fields are looked up.
    super(target, source);
    this.target = target;
    
    // Each lookup fails with an error naming the quoted field if the id is missing from source or
    // the view is not of the given class, so layout ids and field types must stay in step.
    target.llInputContainer = Utils.findRequiredViewAsType(source, R.id.llInputContainer, "field 'llInputContainer'", LinearLayout.class);
    target.flTitleHeader = Utils.findRequiredViewAsType(source, R.id.flTitleHeader, "field 'flTitleHeader'", FrameLayout.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    target.tilFirstName = Utils.findRequiredViewAsType(source, R.id.tilFirstName, "field 'tilFirstName'", TextInputLayout.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.tilLastName = Utils.findRequiredViewAsType(source, R.id.tilLastName, "field 'tilLastName'", TextInputLayout.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.etNickname, "field 'etNickname'", EditText.class);
    target.tilNickname = Utils.findRequiredViewAsType(source, R.id.tilNickname, "field 'tilNickname'", TextInputLayout.class);
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.etEmailAddress, "field 'etEmailAddress'", EditText.class);
    target.tilEmailAddress = Utils.findRequiredViewAsType(source, R.id.tilEmailAddress, "field 'tilEmailAddress'", TextInputLayout.class);
    target.etConfirmEmailAddress = Utils.findRequiredViewAsType(source, R.id.etConfirmEmailAddress, "field 'etConfirmEmailAddress'", EditText.class);
    target.tilConfirmEmailAddress = Utils.findRequiredViewAsType(source, R.id.tilConfirmEmailAddress, "field 'tilConfirmEmailAddress'", TextInputLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    target.tilConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tilConfirmPassword, "field 'tilConfirmPassword'", TextInputLayout.class);
    
    // The sign-up button is looked up once and serves as both the activity field and the click
    // source; the description names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'onClickSignUp'");
    target.btnSignUp = Utils.castView(view, R.id.btnSignUp, "field 'btnSignUp'", Button.class);
    btnSignUpView = view;
    // The debouncing listener ignores clicks that arrive before its re-enable step has run on the
    // main thread, so a quick double tap calls onClickSignUp once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClickSignUp(v);
      }
    });
    
    target.rlSignupContainer = Utils.findRequiredViewAsType(source, R.id.rlSignupContainer, "field 'rlSignupContainer'", RelativeLayout.class);
    
    // The close button has no activity field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClickClose'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClickClose(v);
      }
    });
    
  }
  
  @Override
  public void unbind()
  {
    SignUpActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the check above.
    this.target = null;
    
    target.llInputContainer = null;
    target.flTitleHeader = null;
    target.etFirstName = null;
    target.tilFirstName = null;
    target.etLastName = null;
    target.tilLastName = null;
    target.etNickname = null;
    target.tilNickname = null;
    target.etEmailAddress = null;
    target.tilEmailAddress = null;
    target.etConfirmEmailAddress = null;
    target.tilConfirmEmailAddress = null;
    target.etPassword = null;
    target.tilPassword = null;
    target.etConfirmPassword = null;
    target.tilConfirmPassword = null;
    target.btnSignUp = null;
    target.rlSignupContainer = null;
    
    // Removing the listeners lets go of the anonymous listener objects, which hold a reference to
    // the activity.
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    
    // The base class is unbound last, after this subclass has cleared everything it added.
    super.unbind();
  }
}
