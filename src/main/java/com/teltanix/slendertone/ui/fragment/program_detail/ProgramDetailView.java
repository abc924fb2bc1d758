/*
 * Callbacks the presenter uses to fill the detail screen and to send the user to toning, bonding
 * or the main activity.
 */
package com.teltanix.slendertone.ui.fragment.program_detail;

import com.teltanix.slendertone.base.BaseView;

interface ProgramDetailView extends BaseView {
    void setWidgets(String programName, String description, String sessionLength, String programLength, String sessionsPerWeek);

    void gotoToneHome();

    void showProgramChangeWarning();

    void goToBonding();

    void hasBleDevice();

    void goToMainView();
}
