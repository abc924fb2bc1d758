/*
 * Declares the sign-up presenter contract: submitting a new user, separate checks for the email
 * and password entries and their confirmations, an empty-value test, and validateInput, which
 * combines all of these into one result.
 */
package com.teltanix.slendertone.ui.activity.signup;

import com.teltanix.slendertone.base.BasePresenter;

public interface SignUpPresenter extends BasePresenter<SignUpView>
{
  void performSignUp(String firstName, String lastName, String nickName, String email, String password);
  
  boolean isValidEmail(String email);
  
  boolean isValidEmailConfirm(String emailConfirm);
  
  boolean isValidPassword(String password);
  
  boolean isValidPasswordConfirm(String passwordConfirm);
  
  boolean doEmailsMatch(String email, String emailConfirm);
  
  boolean doPasswordsMatch(String password, String passwordConfirm);
  
  /**
   * Takes any number of values and is true when at least one of them is empty.
   */
  boolean hasEmptyValue(String... input);
  
  boolean validateInput(String first,
                        String last,
                        String nickName,
                        String email,
                        String emailConfirm,
                        String password,
                        String passwordConfirm);
}
