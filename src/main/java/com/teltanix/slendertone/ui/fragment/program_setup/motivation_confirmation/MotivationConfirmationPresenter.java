/*
 * Presenter contract the fragment uses to read the saved or temporary motivation, the user's first
 * name and stored event date, and to record a picked date.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.motivation_confirmation;

import com.teltanix.slendertone.base.BasePresenter;
import com.teltanix.slendertone.model.Motivation;

import java.util.Date;

interface MotivationConfirmationPresenter extends BasePresenter<MotivationConfirmationView> {
    Motivation getProfileMotivation(boolean shouldGetTempMotivation);
    String getUserFirstName();
    String getProfileMotivationDate();
    void setTempMotivationDate(Date date);
}
