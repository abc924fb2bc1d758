/*
 * Contract for the motivation pages. It lists the groups, the chosen group's motivations or all
 * motivations as options, and it reads and writes the profile's group name, motivation code and
 * temporary code.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.motivation;

import com.teltanix.slendertone.base.BasePresenter;
import com.teltanix.slendertone.model.Motivation;
import com.teltanix.slendertone.model.MotivationGroup;
import com.teltanix.slendertone.model.Option;

import java.util.List;

interface MotivationPresenter extends BasePresenter<MotivationView> {

    void setMotivationGroupName(MotivationGroup motivationGroup);

    String getMotivationGroupName();

    List<Option> getMotivationGroupOptions();

    void saveTmpMotivation(Motivation motivation);

    void setMotivation(Motivation motivation);

    String getMotivationCode();

    boolean isUserFemaleOrOtherNonBinary();

    String getUserFirstName();

    List<Option> getAllMotivations();

    List<Option> getMotivationOptions();
}
