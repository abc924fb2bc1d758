/*
 * Actions the login screen asks of its presenter: running a login and checking each field, with
 * results reported back.
 */
package com.teltanix.slendertone.ui.activity.login;

import com.teltanix.slendertone.base.BasePresenter;

interface LoginPresenter extends BasePresenter<LoginView> {

	void performLogin(final String emailAddress, final String password) throws SecurityException;

    boolean isValidEmail(final String emailAddress);

    boolean isValidPassword(final String password);

}
