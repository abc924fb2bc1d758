/*
 * Contract for the gender page: it builds the choices and reads and writes the profile gender as a
 * string.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.gender;

import com.teltanix.slendertone.base.BasePresenter;
import com.teltanix.slendertone.model.Option;

import java.util.List;

interface GenderPresenter extends BasePresenter<GenderView> {

    List<Option> createOptionsList();

    void storeGender(String gender);

    String getGender();
}
