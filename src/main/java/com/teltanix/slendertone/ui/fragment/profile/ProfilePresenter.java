/*
 * Presenter contract for the profile screen: display strings for each section, the current
 * program's code, the picture location, and logout.
 */
package com.teltanix.slendertone.ui.fragment.profile;

import com.teltanix.slendertone.base.BasePresenter;

interface ProfilePresenter extends BasePresenter<ProfileView>
{
    String getDisplayName();

    String getFitScore();

    String getCurrentProgram();

    String getActivityLevel();

    String getReminders();

    String getMotivationShortName();

    int getCurrentProgramId();

    String getProfilePicture();

    void logout();
}
