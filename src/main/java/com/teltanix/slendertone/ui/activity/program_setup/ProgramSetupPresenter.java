/*
 * The setup screen's presenter contract: completeSetup starts the upload, which runs through
 * postMotivationChange.
 */
package com.teltanix.slendertone.ui.activity.program_setup;

import com.teltanix.slendertone.base.BasePresenter;

interface ProgramSetupPresenter extends BasePresenter<ProgramSetupView> {

    void completeSetup(boolean isUpdatingMotivation);

    void postMotivationChange();
}
