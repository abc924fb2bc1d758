/*
 * Launch screen that shows its layout and, on every resume, asks its presenter to check the stored
 * account. The presenter answers through one of three navigation methods, and each one starts its
 * target activity and then finishes this one.
 */
package com.teltanix.slendertone.ui.activity.splash;

import android.content.Intent;
import android.os.Bundle;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.activity.program_setup.ProgramSetupActivity;
import com.teltanix.slendertone.ui.activity.welcome.WelcomeActivity;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on each resume, so coming back to this screen repeats the check.
		getPresenter().checkForUserAccount(getApplicationContext());
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// Set after finish so that the closing transition uses these animations.
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
	}
	
	@Override
	public void goToWelcomeView()
	{
		startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
		finish();
	}
	
	@Override
	public void goToMainView()
	{
		startActivity(new Intent(SplashActivity.this, MainActivity.class));
		finish();
	}

	@Override
	public void goToProgramSetup()
	{
		startActivity(new Intent(SplashActivity.this, ProgramSetupActivity.class));
		finish();
	}
	
	@Override
	public SplashPresenter getPresenter()
	{
		// Created on the first request and reused after that.
		if (presenter == null)
			presenter = new SplashPresenterImp(this);
		
		return presenter;
	}
}
