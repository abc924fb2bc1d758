/*
 * Supplies the fixed gender choices and writes or reads the profile gender through the shared
 * model, using the view's fragment context to resolve the value.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.gender;

import android.content.Context;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.model.Option;

import java.util.ArrayList;
import java.util.List;

class GenderPresenterImp extends BasePresenterImp<GenderView> implements GenderPresenter {

    GenderPresenterImp(GenderView view) {
        super(view);
    }

    @Override
    public List<Option> createOptionsList() {
        // A fresh list on each call, in the order male, female, other/non-binary, with every entry
        // unselected.
        List<Option> optionList = new ArrayList<>();
        optionList.add(new Option(R.string.gender_male, false));
        optionList.add(new Option(R.string.gender_female, false));
        optionList.add(new Option(R.string.gender_other_non_binary, false));
        return optionList;
    }
    
    @Override
    public void storeGender(String gender) {
        getModel().setProfileGender(
                (Context) getView().getWeakFragmentContext().get(),
                gender);

        // Marks the profile as needing upload after every store, even when the value has not
        // changed.
        getModel().setProfileUploadRequired(true);
    }

    @Override
    public String getGender() {
        // Returns an empty string when the view has no weak context reference.
        return getView().getWeakFragmentContext() != null ? getModel().getProfile().getGender((Context) getView().getWeakFragmentContext().get()) : "";
    }
}
