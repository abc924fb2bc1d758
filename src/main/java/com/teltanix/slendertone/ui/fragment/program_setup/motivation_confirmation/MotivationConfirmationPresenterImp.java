/*
 * Implements the presenter by reading from and writing to the model obtained through getModel,
 * passing the inherited context where the model lookup needs it. The flag picks the temporary or
 * the saved motivation, and a picked date goes to setProfileTemporaryMotivationDate.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.motivation_confirmation;

import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.model.Motivation;

import java.util.Date;

class MotivationConfirmationPresenterImp extends BasePresenterImp<MotivationConfirmationView> implements MotivationConfirmationPresenter {
    MotivationConfirmationPresenterImp(MotivationConfirmationView view) {
        super(view);
    }

    @Override
    public Motivation getProfileMotivation(boolean shouldGetTempMotivation) {
        if (shouldGetTempMotivation) {
            return getModel().getTempProfileMotivation(context);
        } else {
            return getModel().getProfileMotivation(context);
        }
    }

    @Override
    public String getUserFirstName() {
        return getModel().getProfile().getFirstName();
    }

    @Override
    public String getProfileMotivationDate() {
        // Reads the date from the saved profile's motivation, not the temporary one, matching the
        // fragment, which pre-fills it only when not updating.
        return getModel().getProfile().getMotivation().getDateOfEvent();
    }

    @Override
    public void setTempMotivationDate(Date date) {
        getModel().setProfileTemporaryMotivationDate(date);
    }
}
