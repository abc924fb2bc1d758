/*
 * Presenter contract for the forgot-password screen: request a reset for an email.
 */
package com.teltanix.slendertone.ui.activity.forgot_password;

import com.teltanix.slendertone.base.BasePresenter;

interface ForgotPasswordPresenter extends BasePresenter<ForgotPasswordView> {
    void performPasswordReset(String email);
}
