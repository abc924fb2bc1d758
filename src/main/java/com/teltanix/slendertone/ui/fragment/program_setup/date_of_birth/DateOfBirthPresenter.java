/*
 * The presenter contract for the date-of-birth page: read the stored birth date and store a new
 * one.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.date_of_birth;

import com.teltanix.slendertone.base.BasePresenter;

import java.util.Date;

interface DateOfBirthPresenter extends BasePresenter<DateOfBirthView> {

    Date getDateOfBirth();

    void setDateOfBirth(Date dateOfBirth);
}
