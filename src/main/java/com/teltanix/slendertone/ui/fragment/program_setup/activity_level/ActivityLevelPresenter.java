/*
 * The presenter contract for the activity-level page: store a chosen level, read the stored level,
 * and build the list of choices.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.activity_level;

import com.teltanix.slendertone.base.BasePresenter;
import com.teltanix.slendertone.model.Option;

import java.util.List;

interface ActivityLevelPresenter extends BasePresenter<ActivityLevelView> {

    void storeActivityLevel(int textId);

    int getActivityLevel();

    List<Option> createActivityLevelOptionList();
}
