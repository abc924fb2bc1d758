/*
 * Contract for the launch checks: whether an account is present, an optional profile sync or
 * fetch, and then the choice of the next screen.
 */
package com.teltanix.slendertone.ui.activity.splash;

import android.content.Context;

import com.teltanix.slendertone.base.BasePresenter;

interface SplashPresenter extends BasePresenter<SplashView>
{
	void checkForUserAccount(Context context);
	
	boolean userDataPresent();

	void checkForCompleteProfile();

	void performDataSync();
	
	void getProfile();
}
