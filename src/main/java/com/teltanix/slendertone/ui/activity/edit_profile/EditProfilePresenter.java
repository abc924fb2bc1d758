/*
 * Declares what the edit-profile screen asks of its presenter: fill the form, check and save the
 * names, reset the password, delete the account and save an avatar photo.
 */
package com.teltanix.slendertone.ui.activity.edit_profile;

import android.graphics.Bitmap;

import com.teltanix.slendertone.base.BasePresenter;

interface EditProfilePresenter extends BasePresenter<EditProfileView> {
    void populateFields();

    void storeUpdatedFields(String firstName, String lastName, String nickname);

    boolean validateInput(String firstName, String lastName, String nickname);

    void resetPassword();

    void deleteProfile(String password);

    void storeProfilePhoto(Bitmap bitmap) throws SecurityException;
}
