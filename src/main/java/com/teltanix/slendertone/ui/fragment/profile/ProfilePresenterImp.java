/*
 * Turns the profile held by the model into display strings for the profile screen and carries out
 * logout. Several getters return an empty string when no context is attached. The program and
 * reminder texts fall back to the "none" string when nothing is set. logout clears the account,
 * stops the BLE controller and sends the view to the welcome screen.
 */
package com.teltanix.slendertone.ui.fragment.profile;

import android.text.TextUtils;

import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Reminder;
import com.teltanix.slendertone.model.Motivation;
import com.teltanix.slendertone.utility.ConnectProgressCalculator;

import io.realm.RealmList;

import java.util.Locale;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.ControllerState;

class ProfilePresenterImp extends BasePresenterImp<ProfileView> implements ProfilePresenter
{
    ProfilePresenterImp(ProfileView view)
    {
        super(view);
    }

    @Override
    public String getDisplayName()
    {
        return getModel().getProfile().getScreenName();
    }

    @Override
    public String getFitScore()
    {
        // Without a context the label stays empty, so the result is a space followed by the
        // formatted score.
        String fitScore = "";
        if (context != null) {
            fitScore = context.getString(R.string.fit_score);
        }

        // The label and score are joined with one space; the score comes from
        // ConnectProgressCalculator for the current program.
        return String.format(Locale.getDefault(), "%s %s", fitScore,
                Constants.FIT_SCORE_DECIMAL_FORMATTER.format(ConnectProgressCalculator.fitPointsEarnedThisProgram()));
    }

    @Override
    public String getCurrentProgram()
    {
        Profile profile = getModel().getProfile();

        String program = "";
        if (profile != null && profile.getCurrentProgramme() != null) {
            // The displayed name is looked up by the programme's code, not stored on the profile.
            program = getModel().getConnectProgramNameById(profile.getCurrentProgramme().getCode());
        }

        // This covers both a missing profile or programme and a lookup that returns an empty or
        // null name.
        if (TextUtils.isEmpty(program)) {
            program = context.getString(R.string.none);
        }

        return program;
    }

    @Override
    public String getActivityLevel()
    {
        String activityLevel = "";

        if (context != null) {
            // The model maps the stored activity level to a string resource id, which is then
            // resolved through the context.
            int activityLevelResourceId = getModel().getActivityLevelTextResourceId(getModel().getProfile().getActivityLevel());
            activityLevel = context.getString(activityLevelResourceId);
        }

        return activityLevel;
    }

    @Override
    public String getReminders()
    {
        String remindersString = "";

        Profile profile = getModel().getProfile();

        if (context != null && profile != null) {
            // Reminders come from the profile's Realm list, in stored order.
            RealmList<Reminder> reminders = profile.getReminderDays();

            if (reminders != null && !reminders.isEmpty()) {
                StringBuilder sbReminders = new StringBuilder();

                for (Reminder reminder : reminders) {
                    // Every reminder except the last gets ", " appended, so days A, B and C give
                    // "A, B, C" with no trailing separator.
                    if (reminders.last().equals(reminder)) {
                        sbReminders.append(String.format("%s", reminder.getDay()));
                    } else {
                        sbReminders.append(String.format("%s, ", reminder.getDay()));
                    }
                }

                remindersString = sbReminders.toString();
            } else {
                // An empty or null list shows the "none" string; a missing context or profile
                // leaves the result empty.
                remindersString = context.getString(R.string.none);
            }
        }

        return remindersString;
    }

    @Override
    public String getMotivationShortName()
    {
        String motivationShortName = "";

        if (context != null) {
            // The model needs the context to resolve the motivation; a null result leaves the text
            // empty.
            Motivation motivation = getModel().getProfileMotivation(context);

            if (motivation != null) {
                motivationShortName = motivation.getShortName();
            }
        }

        return motivationShortName;
    }

    @Override
    public int getCurrentProgramId()
    {
        // Returns the current programme's code, which the fragment passes to the reminders screen.
        return getModel().getProfile().getCurrentProgramme().getCode();
    }

    @Override
    public String getProfilePicture()
    {
        // The model resolves the picture location using the context; the fragment treats it as a
        // URL or a file path.
        return getModel().getProfile().getPicture(context);
    }

    @Override
    public void logout()
    {
        // The weak fragment context is checked first; if it is gone, logout does nothing and the
        // view is not navigated.
        if (getView().getWeakFragmentContext().get() != null) {
            AccountHelper.logoutUser(getView().getWeakFragmentContext().get().getApplicationContext());
            // The BLE controller is set to STOPPED after the account is cleared, before the
            // welcome screen is shown.
            SlendertoneApplication.getBleService().setControllerState(ControllerState.STOPPED);
            getView().goToWelcomeView();
        }
    }
}
