/*
 * Operations the program detail screen asks of its presenter: load display data, test whether a
 * program is current, and update the profile.
 */
package com.teltanix.slendertone.ui.fragment.program_detail;

import com.teltanix.slendertone.base.BasePresenter;

interface ProgramDetailPresenter extends BasePresenter<ProgramDetailView> {
    void getDataFromDb(int connectProgramId);

    boolean okToTone(int connectProgramId);

    void updateProfileCurrentProgram(int connectProgramId);

    void updateProfileSessionsPerWeek(int sessionsPerWeek);
}
