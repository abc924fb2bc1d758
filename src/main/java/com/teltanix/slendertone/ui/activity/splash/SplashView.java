/*
 * The three destinations the splash presenter can send the launch screen to.
 */
package com.teltanix.slendertone.ui.activity.splash;

import com.teltanix.slendertone.base.BaseView;

interface SplashView extends BaseView
{
	void goToWelcomeView();

	void goToMainView();

	void goToProgramSetup();
}
