/*
 * View side of sign-up: the presenter turns the format and mismatch errors for each field on or
 * off with a show flag, and calls finishToProgramSetup after a successful sign-up.
 */
package com.teltanix.slendertone.ui.activity.signup;

import com.teltanix.slendertone.base.BaseView;
import com.google.android.material.textfield.TextInputLayout;

public interface SignUpView extends BaseView
{
  void enableSignUpButton(boolean isValid);
  
  /**
   * General helper that shows or hides a string resource as the error on one input layout.
   */
  void showTextInputLayoutError(TextInputLayout textInputLayout, int resId, boolean show);
  
  void showEmailError(boolean show);
  
  void showPasswordError(boolean show);
  
  void showEmailConfirmError(boolean show);
  
  void showPasswordConfirmError(boolean show);
  
  void showEmailMismatch(boolean show);
  
  void showPasswordMismatch(boolean show);
  
  void showEmailConfirmMismatch(boolean show);
  
  void showPasswordConfirmMismatch(boolean show);
  
  void finishToProgramSetup();
}
