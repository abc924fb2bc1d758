/*
 * Navigation calls the profile screen exposes to its presenter: edit profile, welcome, reminders
 * and progress photos.
 */
package com.teltanix.slendertone.ui.fragment.profile;

import com.teltanix.slendertone.base.BaseView;

interface ProfileView extends BaseView
{
    void goToEditProfileView();

    void goToWelcomeView();

    void showReminders();

    void showBeforeAndAfterPhotos();
}
