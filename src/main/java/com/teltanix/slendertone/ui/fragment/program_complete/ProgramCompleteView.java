/*
 * Callbacks the presenter uses to show the fit scores, the header week count and the medal
 * animation.
 */
package com.teltanix.slendertone.ui.fragment.program_complete;

import com.teltanix.slendertone.base.BaseView;

interface ProgramCompleteView extends BaseView {
     void updateFitScore(String target, String earnedScore);
     void setHeaderText(int weeks);
     void showEndOfProgramMedal();
}
