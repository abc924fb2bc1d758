/*
 * Answers the detail screen by reading the model's program records and user profile. It passes
 * results back to the view as strings or writes the user's choices into the profile. Each method
 * reads the model afresh and keeps no state of its own.
 */
package com.teltanix.slendertone.ui.fragment.program_detail;

import com.teltanix.slendertone.base.BasePresenterImp;

import tapadoo.com.slendertoneblelibrary.database.ConnectProgram;

class ProgramDetailPresenterImp extends BasePresenterImp<ProgramDetailView> implements ProgramDetailPresenter {
    ProgramDetailPresenterImp(ProgramDetailView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void getDataFromDb(int connectProgramId) {
        // The program is looked up first, and then its own id is used for the name and description
        // lookups.
        ConnectProgram connectProgram = getModel().getConnectProgramById(connectProgramId);

        getView().setWidgets(getModel().getConnectProgramNameById(connectProgram.getId()),
                getModel().getConnectProgramDescriptionTwoById(connectProgram.getId()),
                String.valueOf(connectProgram.getDuration()),
                String.valueOf(getModel().getProfile().getCurrentProgramme().getLength()),
                String.valueOf(getModel().getProfile().getSessionsPerWeek()));
    }

    @Override
    public boolean okToTone(int connectProgramId) {
        // True only when the id equals the code of the profile's current programme. For example,
        // id 3 with current code 3 gives true, and with code 5 gives false.
        return connectProgramId == getModel().getProfile().getCurrentProgramme().getCode();
    }

    @Override
    public void updateProfileCurrentProgram(int connectProgramId) {
        getModel().updateProfileCurrentProgram(connectProgramId);
    }

    @Override
    public void updateProfileSessionsPerWeek(int sessionsPerWeek) {
        getModel().updateProfileSessionsPerWeek(sessionsPerWeek);
    }
}
