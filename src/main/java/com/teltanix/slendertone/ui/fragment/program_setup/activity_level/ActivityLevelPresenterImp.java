/*
 * Keeps the profile's activity level through the base presenter's model and builds the four
 * options the page shows. The option whose position matches the stored level is marked as
 * selected.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.activity_level;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.model.Option;
import com.teltanix.slendertone.model.OptionWithSubtext;

import java.util.ArrayList;
import java.util.List;

class ActivityLevelPresenterImp extends BasePresenterImp<ActivityLevelView> implements ActivityLevelPresenter {

    ActivityLevelPresenterImp(ActivityLevelView view) {
        super(view);
    }

    @Override
    public void storeActivityLevel(int textId) {
        // Stores whatever int the caller passes; the fragment passes the selected option's text
        // id.
        getModel().setProfileActivityLevel(textId);
    }

    @Override
    public int getActivityLevel() {
        return getModel().getProfile().getActivityLevel();
    }

    @Override
    public List<Option> createActivityLevelOptionList() {
        // Options map to stored levels by position: 1 sedentary, 2 lightly active, 3 moderately
        // active, 4 very active. Any other stored value, such as 0 for no choice yet, leaves all
        // four unselected. The stored level is read once for each option.
        List<Option> activityLevelOptions = new ArrayList<>();
        activityLevelOptions.add(new OptionWithSubtext(R.string.activity_level_sedentary, R.string.activity_level_sedentary_desc, getActivityLevel() == 1));
        activityLevelOptions.add(new OptionWithSubtext(R.string.activity_level_lightly_active, R.string.activity_level_lightly_active_desc, getActivityLevel() == 2));
        activityLevelOptions.add(new OptionWithSubtext(R.string.activity_level_moderately_active, R.string.activity_level_moderately_active_desc, getActivityLevel() == 3));
        activityLevelOptions.add(new OptionWithSubtext(R.string.activity_level_very_active, R.string.activity_level_very_active_desc, getActivityLevel() == 4));
        return activityLevelOptions;
    }
}
