/*
 * Drives the edit-profile screen by copying the stored profile into the view, checking the three
 * name fields, and sending profile updates, password resets, account deletion and avatar uploads
 * as RxJava subscriptions registered with the base presenter. Each request turns the view's
 * progress indicator on first, and its callbacks turn it off or leave the screen. A failed profile
 * update is kept locally and flagged rather than dropped. A successful deletion logs the user out,
 * stops the BLE controller and returns to the welcome screen.
 */
package com.teltanix.slendertone.ui.activity.edit_profile;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.api.AuthenticationInterceptor;
import com.teltanix.slendertone.api.BaseApiClient;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.api.model.request.RequestProfile;
import com.teltanix.slendertone.api.model.request.RequestProfileDeletion;
import com.teltanix.slendertone.api.model.response.BaseResponse;
import com.teltanix.slendertone.api.model.response.Response;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.utility.ImageUtils;
import com.teltanix.slendertone.utility.SecurityUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.ControllerState;

import timber.log.Timber;

class EditProfilePresenterImp extends BasePresenterImp<EditProfileView> implements EditProfilePresenter {

    EditProfilePresenterImp(EditProfileView model) {
        super(model);
    }

    @Override
    public void populateFields() {
        final Profile profile = getModel().getProfile();
        getView().setFirstName(profile.getFirstName());
        getView().setLastName(profile.getLastName());
        getView().setEmail(profile.getEmail());
        getView().setNickname(profile.getScreenName());
        // Gender is turned into display text using the activity held by the view's weak reference.
        getView().setGender(profile.getGender(getView().getWeakActivityContext().get()));
    }

    @Override
    public void storeUpdatedFields(final String firstName, final String lastName, final String nickname) {
        getView().showProgress(true);

        // Starts from the model's upload request and overwrites only the three editable fields, so
        // whatever else that request holds is sent as it is.
        final RequestProfile profileForUpload = getModel().getProfileForUpload();

        profileForUpload.setFirstName(firstName);
        profileForUpload.setLastName(lastName);
        profileForUpload.setScreenName(nickname);

        super.addSubscription(SlendertoneApiClient.getInstance(context).putProfile(profileForUpload).subscribe(new Subscriber<Profile>() {

            @Override
            public void onCompleted() {
                Timber.d("Update profile subscription complete");
                getView().finishToMainView();
            }

            @Override
            public void onError(Throwable e) {

                Timber.e(e, "Failed to update profile");

                // Keeps the edits locally and marks the profile as still needing upload, so a
                // failed request does not lose what the user typed.
                getModel().updateProfile(firstName, lastName, nickname);
                getModel().setProfileUploadRequired(true);
                getView().showProgress(false);

                // A server-supplied message from the error body is shown when one can be parsed;
                // otherwise a generic message is shown.
                BaseResponse response = BaseApiClient.ResponseType.parseError(e, BaseResponse.class);

                if (response != null && response.getServerError() != null) {
                    getView().showError(response.getServerError().getErrorMessage());
                } else {
                    getView().showError(R.string.error_something_went_wrong);
                }

            }

            @Override
            public void onNext(Profile response) {
                Timber.d("Successfully updated profile");

                // Persist updated profile data
                getModel().setOrUpdateProfile(response, false);
            }
        }));
    }

    @Override
    public boolean validateInput(String firstName, String lastName, String nickname) {

        // All three must be non-empty. TextUtils.isEmpty counts null and "" as empty but not
        // spaces, so ("Ann", "Lee", " ") passes while ("Ann", "Lee", "") returns false.
        final boolean validated = !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(nickname);

        // Updates the submit button as a side effect, so calling this on each edit keeps the
        // button in step with the form.
        getView().enableSubmitButton(validated);

        return validated;
    }

    @Override
    public void resetPassword() {
        getView().showProgress(true);

        // The reset is requested for the email in the stored profile, not for a typed value.
        super.addSubscription(SlendertoneApiClient.getInstance(context).getPasswordReset(getModel().getProfile().getEmail()).subscribe(new Subscriber<Response>() {

            @Override
            public void onCompleted() {
                Timber.d("Reset password subscription complete");
            }

            @Override
            public void onError(Throwable e) {

                Timber.e(e, "Failed to reset password");
                // Display error message
                getView().resetPasswordWasSuccessful(false);
                getView().showProgress(false);
            }

            @Override
            public void onNext(Response response) {
                Timber.d("Successfully reset password");

                // Display success message
                getView().resetPasswordWasSuccessful(true);
                getView().showProgress(false);
            }
        }));
    }

    @Override
    public void deleteProfile(final String password) {
        getView().showProgress(true);

        final RequestProfileDeletion requestProfileDeletion = new RequestProfileDeletion(password, true);

        super.addSubscription(SlendertoneApiClient.getInstance(context).requestProfileDeletion(requestProfileDeletion).subscribe(new Subscriber<Response>() {

            @Override
            public void onCompleted() {
                Timber.d("Request profile deletion subscription complete");
            }

            @Override
            public void onError(Throwable e) {

                Timber.e(e, "Failed to request profile deletion");

                getView().showProgress(false);

                // HTTP 422 is treated as a wrong password: the confirmation dialog is reopened
                // with the entered password and a mismatch message so the user can try again. Any
                // other failure shows a generic error.
                if (e instanceof HttpException && ((HttpException) e).code() == 422) {

                    getView().showProfileDeleteConfirmationDialog(password, R.string.password_did_not_match);

                } else {

                    getView().showError(R.string.error_something_went_wrong);
                }
            }

            @Override
            public void onNext(Response response) {
                Timber.d("Successfully requested profile deletion");

                // Success is reported and progress hidden before logout, which may navigate away.
                getView().deleteProfileWasSuccessful(true);
                getView().showProgress(false);

                logout(); // Log out user
            }
        }));
    }

    @Override
    public void storeProfilePhoto(Bitmap bitmap) throws SecurityException {
        getView().showProgress(true);

        // The raw bitmap is written first because the orientation is read from the saved file, not
        // from the bitmap.
        String filePath = ImageUtils.storeImage(context, "profile_picture.jpg", bitmap);

        int orientation = ImageUtils.getImageOrientation(filePath);

        Bitmap rotated = ImageUtils.rotateImage(bitmap, orientation);
        filePath = ImageUtils.storeImage(context, "profile_picture.jpg", rotated); // This will replace the stored image file

        // The model points at the upright local file before any upload, so the new avatar is kept
        // even if the upload fails or is skipped.
        getModel().storeProfileAvatar(filePath);

        File profilePhotoFile = new File(filePath);

        final RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), profilePhotoFile);

        // Holds the header built from SecurityUtils.shaOneFile of the upright file, the same file
        // that is uploaded. If hashing or building the header throws, it stays empty and the
        // upload is skipped.
        String sha1Hash = "";
        try {
            sha1Hash = AuthenticationInterceptor.createAuthHeader(SecurityUtils.shaOneFile(profilePhotoFile));
        } catch (Exception e) {
            Timber.e(Log.getStackTraceString(e));
        }

        if (!TextUtils.isEmpty(sha1Hash)) {

            super.addSubscription(SlendertoneApiClient.getInstance(context).putAvatar(sha1Hash, requestFile).subscribe(new Subscriber<Response>() {
                @Override
                public void onCompleted() {
                    Timber.d("Avatar update subscription complete");
                    // Progress is cleared here on success and in onError on failure.
                    getView().showProgress(false);
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "Failed to update avatar");
                    getView().showProgress(false);
                }

                @Override
                public void onNext(Response response) {
                    Timber.d("Successfully updated avatar");
                }
            }));
        } else {
            getView().showProgress(false);
        }


    }

    /**
     * Does nothing when the activity behind the weak reference is gone; otherwise it clears the
     * account, stops the BLE controller and shows the welcome screen.
     */
    private void logout(){
        if(getView().getWeakActivityContext().get() != null) {
            AccountHelper.logoutUser(getView().getWeakActivityContext().get().getApplicationContext());
            SlendertoneApplication.getBleService().setControllerState(ControllerState.STOPPED);
            getView().goToWelcomeView();
        }
    }
}
