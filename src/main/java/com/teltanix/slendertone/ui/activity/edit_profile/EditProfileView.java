/*
 * Declares what the edit-profile presenter can do to its screen: fill the profile fields, toggle
 * submit, report reset and deletion results, reopen the delete confirmation with a message, and
 * navigate away.
 */
package com.teltanix.slendertone.ui.activity.edit_profile;

import androidx.annotation.StringRes;

import com.teltanix.slendertone.base.BaseView;

interface EditProfileView extends BaseView {

    void setFirstName(String name);

    void setLastName(String name);

    void setNickname(String name);

    void setEmail(String email);

    void setGender(String gender);

    void enableSubmitButton(boolean enable);

    void finishToMainView();

    void resetPasswordWasSuccessful(boolean wasSuccessful);

    void deleteProfileWasSuccessful(boolean wasSuccessful);

    void showProfileDeleteConfirmationDialog(String password, @StringRes int requestStringId);

    void goToWelcomeView();
}
