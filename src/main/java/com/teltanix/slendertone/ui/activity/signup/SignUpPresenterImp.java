/*
 * Drives the sign-up screen by validating form entries and submitting a new user to the API, then
 * reporting results back to SignUpView. Each field check returns false without touching the view
 * when its input is empty. Otherwise it asks InputValidator or compares the values, and tells the
 * view whether to show the matching error. validateInput chains these checks so that an earlier
 * failure stops the later ones. performSignUp needs the inherited context; on success it replaces
 * any stored account with the new one, loads the default programs, stores the profile and sends
 * the view on to program setup.
 */
package com.teltanix.slendertone.ui.activity.signup;

import android.text.TextUtils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.api.BaseApiClient;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.api.model.request.NewUser;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.utility.InputValidator;
import com.teltanix.slendertone.utility.UxHelper;

import rx.Subscriber;

class SignUpPresenterImp extends BasePresenterImp<SignUpView> implements SignUpPresenter
{
  SignUpPresenterImp(SignUpView view)
  {
    super(view);
  }
  
  
  @Override
  public void performSignUp(String firstName,
                            String lastName,
                            String nickname,
                            final String emailAddress,
                            final String password)
  {
    // Without a context nothing happens: the keyboard stays open, no progress is shown and no
    // request is made.
    if (context != null)
    {
      UxHelper.hideKeyboard(context);
      
      getView().showProgress(true);
      
      // The subscription is handed to the base presenter, which holds it together with any others
      // it tracks.
      super.addSubscription(SlendertoneApiClient.getInstance(context).postCreateNewUser(
          new NewUser(nickname, firstName, lastName, emailAddress, password))
          .subscribe(new Subscriber<Profile>()
          {
            @Override
            public void onCompleted()
            {
              //no handling
            }
            
            @Override
            public void onError(Throwable e)
            {
              getView().showProgress(false);
              
              int resId;
              
              // Maps the failure type to a message. For example, a forbidden response means the
              // email is already in use, and any type not listed gets the generic message.
              switch (BaseApiClient.ResponseType.getResponseEnum(e))
              {
                case FORBIDDEN:
                  resId = R.string.email_in_use;
                  break;
                case INTERNAL_SERVER_ERROR:
                  resId = R.string.error_could_not_connect_to_server;
                  break;
                case NETWORK_ERROR:
                  resId = R.string.error_internet_connection_offline;
                  break;
                default:
                  resId = R.string.error_something_went_wrong;
                  break;
              }
              
              // Progress is turned off above first, so the error appears after the indicator is
              // gone.
              getView().showError(resId);
            }
            
            // The order matters: the account must exist and the profile must be stored before the
            // view leaves for program setup.
            @Override
            public void onNext(Profile profile)
            {
              //clear account data
              AccountHelper.logoutUser(context);
              
              //create new account
              AccountHelper.addAccount(context, emailAddress.trim(), password.trim());
              
              //update default programs after account created
              getModel().loadConnectProgramsFromFile(context);
              
              //initialize user profile
              getModel().setOrUpdateProfile(profile, false);
              
              //navigate to Program Setup View
              getView().finishToProgramSetup();
            }
          }));
    }
  }
  
  @Override
  public boolean isValidEmail(String email)
  {
    // An empty email leaves the error indicator as it was and returns false.
    if (!hasEmptyValue(email))
    {
      boolean isValid = InputValidator.isValidEmail(email);
      
      getView().showEmailError(!isValid);
      
      return isValid;
    }
    else
    {
      return false;
    }
  }
  
  @Override
  public boolean isValidEmailConfirm(String emailConfirm)
  {
    if (!hasEmptyValue(emailConfirm))
    {
      boolean isValid = InputValidator.isValidEmail(emailConfirm);
      
      getView().showEmailConfirmError(!isValid);
      
      return isValid;
    }
    else
    {
      return false;
    }
  }
  
  @Override
  public boolean doEmailsMatch(String email, String emailConfirm)
  {
    if (!hasEmptyValue(email, emailConfirm))
    {
      boolean areMatching = TextUtils.equals(email, emailConfirm);
      
      // Both fields get the mismatch flag, so the error shows on each of them.
      getView().showEmailMismatch(!areMatching);
      getView().showEmailConfirmMismatch(!areMatching);
      
      return areMatching;
    }
    else
    {
      return false;
    }
  }
  
  @Override
  public boolean isValidPassword(String password)
  {
    if (!hasEmptyValue(password))
    {
      boolean isValid = InputValidator.isValidPassword(password);
      
      getView().showPasswordError(!isValid);
      
      return isValid;
    }
    else
    {
      return false;
    }
  }
  
  @Override
  public boolean isValidPasswordConfirm(String passwordConfirm)
  {
    if (!hasEmptyValue(passwordConfirm))
    {
      boolean isValid = InputValidator.isValidPassword(passwordConfirm);
      
      getView().showPasswordConfirmError(!isValid);
      
      return isValid;
    }
    else
    {
      return false;
    }
  }
  
  @Override
  public boolean doPasswordsMatch(String password, String passwordConfirm)
  {
    if (!hasEmptyValue(password, passwordConfirm))
    {
      boolean areMatching = TextUtils.equals(password, passwordConfirm);
      
      getView().showPasswordMismatch(!areMatching);
      getView().showPasswordConfirmMismatch(!areMatching);
      
      return areMatching;
    }
    else
    {
      return false;
    }
  }
  
  @Override
  public boolean hasEmptyValue(String... values)
  {
    for (String input : values)
    {
      // isEmpty is true for null or a zero-length string, so a string of spaces counts as filled.
      // With no arguments the loop checks nothing and the method returns false.
      if (TextUtils.isEmpty(input))
        return true;
    }
    
    return false;
  }
  
  @Override
  public boolean validateInput(String first,
                               String last,
                               String nickName,
                               String email,
                               String emailConfirm,
                               String password,
                               String passwordConfirm)
  {
    return isValidEmail(email)
           && isValidEmailConfirm(emailConfirm)
           && doEmailsMatch(email, emailConfirm)
           && isValidPassword(password)
           && isValidPasswordConfirm(passwordConfirm)
           && doPasswordsMatch(password, passwordConfirm)
           && !hasEmptyValue(first, last, nickName, email, emailConfirm, password, passwordConfirm);
  }
}
