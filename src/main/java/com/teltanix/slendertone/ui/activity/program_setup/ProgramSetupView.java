/*
 * The setup screen's side of the contract: which update mode is active, the page list, and
 * finishing to the main screen.
 */
package com.teltanix.slendertone.ui.activity.program_setup;

import com.teltanix.slendertone.base.BaseView;
import com.teltanix.slendertone.utility.PageInterface;

import java.util.List;

interface ProgramSetupView extends BaseView {

    boolean isUpdatingMotivation();

    boolean isUpdatingGender();

    List<PageInterface> setupScreens();

    void finishToMainActivity();

}
