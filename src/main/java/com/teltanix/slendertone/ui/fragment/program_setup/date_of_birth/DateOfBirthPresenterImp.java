/*
 * Reads and writes the profile's date of birth through the base presenter's model.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.date_of_birth;

import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Profile;

import java.util.Date;

class DateOfBirthPresenterImp extends BasePresenterImp<DateOfBirthView> implements DateOfBirthPresenter {

    DateOfBirthPresenterImp(DateOfBirthView view) {
        super(view);
    }

    @Override
    public Date getDateOfBirth() {
        Profile profile = getModel().getProfile();
        // A missing profile yields null, which the fragment treats as no date entered and so as
        // invalid input.
        return profile != null ? profile.getDateOfBirth() : null;
    }

    @Override
    public void setDateOfBirth(Date dateOfBirth) {
        // The fragment calls this only with a non-null date.
        getModel().setProfileDateOfBirth(dateOfBirth);
    }
}
