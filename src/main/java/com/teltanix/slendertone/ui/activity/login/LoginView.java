/*
 * Callbacks the presenter uses to show field errors, toggle the login button and leave the screen.
 */
package com.teltanix.slendertone.ui.activity.login;

import com.teltanix.slendertone.base.BaseView;

interface LoginView extends BaseView {

    void showEmailError(final boolean show);

    void showPasswordError(final boolean show);

    void enableLoginButton(final boolean enabled);

    void goToMain();

    void goToProgramSetup();

}
