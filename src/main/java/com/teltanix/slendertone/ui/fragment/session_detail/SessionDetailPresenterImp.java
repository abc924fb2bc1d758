/*
 * Loads one session from the model and pushes its figures to the detail view in a single call. An
 * id of -1 selects the latest session, and any other id is looked up directly. A missing session
 * produces a blank display rather than an error.
 */
package com.teltanix.slendertone.ui.fragment.session_detail;

import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Session;

class SessionDetailPresenterImp extends BasePresenterImp<SessionDetailView> implements SessionDetailPresenter {

    SessionDetailPresenterImp(SessionDetailView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void getSessionRealmFromDb(long id) {
        Session sessionRealm;
        // -1 is the sentinel sent by the detail fragment's mode 0.
        if (id == -1) {
            sessionRealm = getModel().getLastSession();
        } else {
            sessionRealm = getModel().getSessionById(id);
        }

        // A session without a programme still shows, with an empty title. Otherwise the model
        // turns the programme code into a display name.
        if (sessionRealm != null) {
            getView().setWidgetsFromLastEntry(
                    sessionRealm.getProgramme() != null
                            ? getModel().getConnectProgramNameById(sessionRealm.getProgramme().getCode())
                            : "",
                    sessionRealm.getFitScore(),
                    sessionRealm.getMaxIntensity(),
                    sessionRealm.getAvgIntensity(),
                    sessionRealm.getTargetIntensity(),
                    sessionRealm.getDuration(),
                    sessionRealm.getDateStarted().getTime());
        } else {
            // The fallback sends "" and zeros. The zero start time makes the view leave the date
            // blank.
            getView().setWidgetsFromLastEntry("", 0.0, 0, 0, 0, 0, 0);
        }
    }
}
