package com.teltanix.slendertone.ui.activity.splash;

import android.content.Context;

import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Profile;

import retrofit2.HttpException;

import rx.Subscriber;

import timber.log.Timber;

class SplashPresenterImp extends BasePresenterImp<SplashView> implements SplashPresenter
{
	SplashPresenterImp(SplashView view)
	{
		super(view);
	}
	
	@Override
	public void checkForUserAccount(Context context)
	{
		// Only a default account that is not soft logged out proceeds. Otherwise the welcome
		// screen is shown.
		if (AccountHelper.hasAccount(context) && !AccountHelper.isUserSoftLoggedOut(context, AccountHelper.getDefaultAccount(context).name))
		{
			// Pending local changes are uploaded first. Otherwise the profile is fetched from the
			// server.
			if (userDataPresent() && getModel().getProfile().isUploadRequired())
			{
				performDataSync();
			}
			else
			{
				getProfile();
			}
		}
		else
		{
			//User does not have an account or was soft logged out.
			getView().goToWelcomeView();
		}
	}
	
	@Override
	public void performDataSync()
	{
		// onNext stores the server copy, and onCompleted then routes the user.
		super.addSubscription(SlendertoneApiClient.getInstance(context).putProfile(getModel().getProfileForUpload()).subscribe(new Subscriber<Profile>()
		{
			@Override
			public void onCompleted()
			{
				Timber.d("Sync profile data subscription complete");
				checkForCompleteProfile();
			}
			
			@Override
			public void onError(Throwable e)
			{
				Timber.e(e, "Failed to sync profile data");
				
				// On any failure other than 403, the upload is marked for retry and the user
				// proceeds with the local profile.
				if(!hasPerformedSoftLogout(e))
				{
					getModel().setProfileUploadRequired(true);
					checkForCompleteProfile();
				}
			}
			
			@Override
			public void onNext(Profile profile)
			{
				Timber.d("Successfully synced profile data");
				getModel().setOrUpdateProfile(profile, false);
			}
		}));
	}

	@Override
	public void checkForCompleteProfile()
	{
		Timber.d("Checking for complete profile");
		//If profile is complete, it means that user is already active and has gone through program setup.
		//Otherwise, we need to take them straight there.
		if(getModel().isProfileComplete())
		{
			getView().goToMainView();
		}
		else
		{
			getView().goToProgramSetup();
		}
	}
	
	@Override
	public void getProfile()
	{
		super.addSubscription(SlendertoneApiClient.getInstance(context).getProfile().subscribe(new Subscriber<Profile>()
		{
			@Override
			public void onCompleted()
			{
				Timber.d("Successfully fetched profile");
				checkForCompleteProfile();
			}
			
			@Override
			public void onError(Throwable e)
			{
				Timber.e(e, "Failed to get profile");

				// On other errors the user continues only if a stored profile exists. Otherwise
				// the account is logged out.
				if(!hasPerformedSoftLogout(e))
				{
					if (userDataPresent())
					{
						checkForCompleteProfile();
					}
					else
					{
						AccountHelper.logoutUser(context);
						getView().goToWelcomeView();
					}
				}
			}
			
			@Override
			public void onNext(Profile profile)
			{
				Timber.d("Successfully fetched profile");
				getModel().setOrUpdateProfile(profile, false);
				// Programs are loaded only after the profile is stored.
				getModel().loadConnectProgramsFromFile(context);
			}
		}));
	}
	
	/**
	 * A user id of 0 counts as no profile.
	 */
	@Override
	public boolean userDataPresent()
	{
		//Even if the API didn't return a profile, as long as we have Profile data from a
		//previous instance, allow them to still go to the app and try again later.
		return getModel().getProfile() != null && getModel().getProfile().getUserId() != 0;
	}
	
	/**
	 * Returns true after soft logging out and showing the welcome screen, so callers skip their
	 * own routing.
	 */
	private boolean hasPerformedSoftLogout(Throwable e)
	{
		//When receiving a Forbidden response, it's an indication that the user cannot be authorized to make requests,
		//so we need to tell them to log back in in order to authorize.
		if(e instanceof HttpException && ((HttpException) e).code() == 403)
		{
			AccountHelper.softLogoutUser(context);
			getView().goToWelcomeView();
			return true;
		}
		
		return false;
	}
}
