/*
 * Calls beyond BaseView for the forgot-password screen: email error, success alert and reset
 * button.
 */
package com.teltanix.slendertone.ui.activity.forgot_password;

import com.teltanix.slendertone.base.BaseView;

interface ForgotPasswordView extends BaseView {
    void showEmailError(final boolean show);
    void showSuccessAlert();
    void enableResetButton(final boolean enable);
}
