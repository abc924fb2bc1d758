/*
 * Presenter contract for the tone home screen: program name and icon lookups, tip group selection,
 * and a timer-driven toning tip update.
 */
package com.teltanix.slendertone.ui.fragment.tone_home;

import com.teltanix.slendertone.base.BasePresenter;

interface ToneHomePresenter extends BasePresenter<ToneHomeView> {
    String getCurrentProgramName(int programCode);
    int getProgramIconId();
    int getToneMessageGroup();
    void updateToneMessage(int timeElapsed, int timeRemaining, int toneMessageCount);
}
