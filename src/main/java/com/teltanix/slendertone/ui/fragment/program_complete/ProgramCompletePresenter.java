/*
 * Contract the fragment calls to fill the screen for a session id and to show the medal when due.
 */
package com.teltanix.slendertone.ui.fragment.program_complete;

import com.teltanix.slendertone.base.BasePresenter;

interface ProgramCompletePresenter extends BasePresenter<ProgramCompleteView> {
    void updateUI(long sessionId);
    void showMedal();
}
