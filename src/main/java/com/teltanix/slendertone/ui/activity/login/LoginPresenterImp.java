package com.teltanix.slendertone.ui.activity.login;

import android.util.Log;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.api.BaseApiClient;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.utility.InputValidator;

import java.util.Collections;
import java.util.List;

import rx.Subscriber;

import timber.log.Timber;

class LoginPresenterImp extends BasePresenterImp<LoginView> implements LoginPresenter {

	LoginPresenterImp(final LoginView view) {
		super(view);
	}

	@Override
	public void performLogin(final String emailAddress, final String password) throws SecurityException {
		// The && short-circuits, so with an invalid email the password is not checked and only the
		// email error appears.
		if (isValidEmail(emailAddress) && isValidPassword(password)) {

		    // Add login account to the device
            AccountHelper.addAccount(context.getApplicationContext(), emailAddress.trim(), password.trim());

            // Reset the API client so that the added account is used
            SlendertoneApiClient.reset();

            // The profile request is made only while the activity still exists. Otherwise the
            // account stays added but nothing else happens.
            if (getView().getWeakActivityContext().get() != null) {
				getView().showProgress(true);

				// Get the user's profile from the API
				addSubscription(SlendertoneApiClient.getInstance(context)
						.getProfile()
						.subscribe(new Subscriber<Profile>() {

							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								Timber.e(Log.getStackTraceString(e));

								getView().showProgress(false);

								// Forbidden and unauthorized both map to the wrong-credentials
								// message, and unlisted types map to the generic message.
								BaseApiClient.ResponseType responseType = BaseApiClient.ResponseType.getResponseEnum(e);
								int messageId;
								switch (responseType) {
									case FORBIDDEN:
									case UNAUTHORIZED:
										messageId = R.string.incorrect_credentials;
										break;
									case INTERNAL_SERVER_ERROR:
										messageId = R.string.error_could_not_connect_to_server;
										break;
									case NETWORK_ERROR:
										messageId = R.string.error_internet_connection_offline;
										break;
									default:
										messageId = R.string.error_something_went_wrong;
								}
								getView().showError(messageId);
							}

							@Override
							public void onNext(Profile profile) {
								// If the user is soft logged out, sync the local data before finishing the login
								if (AccountHelper.isUserSoftLoggedOut(context, profile.getEmail())) {
									// The returned profile's email decides whether local data from
									// a soft logout is merged.
									syncProfileData(emailAddress, password, profile);
								} else {
									finishLogin(emailAddress, password, profile, Collections.<Session>emptyList());
								}
							}

						}));

			}
		}
	}

	private void syncProfileData(final String emailAddress, final String password, final Profile profile) {
		Timber.d("syncProfileData");

		// These sessions are collected here and written back in finishLogin after logoutUser and
		// the profile update.
		final List<Session> sessionsForUpload = getModel().getAllSessionsForUpload();

		// Skip the profile upload if the profile from the API is more recent than the local one
		if (isLocalProfileOutOfDate(profile)) {
			finishLogin(emailAddress, password, profile, sessionsForUpload);
		} else {
			// Upload the local profile
			addSubscription(SlendertoneApiClient.getInstance(context)
					.putProfile(getModel().getProfileForUpload())
					.subscribe(new Subscriber<Profile>() {

						@Override
						public void onCompleted() {
							Timber.i("uploadLocalData.profile : onComplete");
						}

						@Override
						public void onError(Throwable e) {
							Timber.e ("uploadLocalData.profile : onError");
							Timber.e(Log.getStackTraceString(e));

							// Finish the login process even if upload fails since we have data from the server
							finishLogin(emailAddress, password, profile, sessionsForUpload);
						}

						@Override
						public void onNext(Profile profile) {
							Timber.d("uploadLocalData.profile : onNext");
							finishLogin(emailAddress, password, profile, sessionsForUpload);
						}

					}));
		}
	}

	private void finishLogin(final String emailAddress, final String password, final Profile profile, final List<Session> sessions) {
		Timber.d("finishLogin");

		// The account is re-added right after logoutUser so the device holds these credentials
		// when the profile and sessions are stored.
		AccountHelper.logoutUser(context);

		AccountHelper.addAccount(context, emailAddress.trim(), password.trim());

		// Reload the connect programs from file so that the program list is up to date
		getModel().loadConnectProgramsFromFile(context);

		getModel().setOrUpdateProfile(profile, false);

		// Mark the pending sessions as 'upload required'
		for (Session session : sessions) {
			// Each session is flagged so it is uploaded again later.
			session.setUploadRequired(true);
			getModel().setOrUpdateSession(session);
		}

		// A complete profile goes to main, and an incomplete one goes to program setup.
		if (getModel().isProfileComplete()) {
			getView().goToMain();
		} else {
			getView().goToProgramSetup();
		}
	}

	/**
	 * Check if the local profile is out of date, compared to the one that is retrieved from the server
	 * @param profile Profile retrieved from the server
	 * @return TRUE if the local current programme started earlier than the server's current programme
	 * (a missing profile or programme counts as a start time of 0)
	 */
	private boolean isLocalProfileOutOfDate(final Profile profile) {
		// Example: local start 1000 ms and server start 2000 ms gives true, so the upload is
		// skipped. With no programme on either side, 0 < 0 is false and the local profile is
		// uploaded.
		long localSessionStartTime = getModel().getProfile() != null && getModel().getProfile().getCurrentProgramme() != null ?
				getModel().getProfile().getCurrentProgramme().getDateStarted().getTime() : 0;

		long profileSessionStartTime = profile.getCurrentProgramme() != null ?
				profile.getCurrentProgramme().getDateStarted().getTime() : 0;

		return localSessionStartTime < profileSessionStartTime;
	}

	@Override
	public boolean isValidEmail(final String emailAddress) {
		boolean isValid = InputValidator.isValidEmail(emailAddress);
		// The error is shown whenever the input is invalid and cleared when it is valid.
		getView().showEmailError(!isValid);
		return isValid;
	}

	@Override
	public boolean isValidPassword(final String password) {
		boolean isValid = InputValidator.isValidPassword(password);
		getView().showPasswordError(!isValid);
		return isValid;
	}

}
