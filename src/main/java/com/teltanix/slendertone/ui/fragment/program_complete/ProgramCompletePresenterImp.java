/*
 * Fills the completion screen from a stored session and decides whether to show the medal.
 * updateUI finds a session, pushes formatted program-wide fit points and the program length to the
 * view, and then always calls showMedal.
 */
package com.teltanix.slendertone.ui.fragment.program_complete;

import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.utility.ConnectProgressCalculator;

class ProgramCompletePresenterImp extends BasePresenterImp<ProgramCompleteView> implements ProgramCompletePresenter {

    ProgramCompletePresenterImp(final ProgramCompleteView view) {
        super(view);
        // Every new presenter starts with the model's seen-medal flag cleared.
        getModel().setHasSeenMedalForCurrentProgram(false);
    }

    @Override
    public void updateUI(long sessionId) {
        Session session = getModel().getSessionById(sessionId);
        // When the id matches no session, the most recent session is used instead; if none exists
        // either, zeros are shown.
        if (session == null) {
            session = getModel().getLastSession();
        }

        if (session != null) {
            // The scores come from program-wide calculations, not from the session object, which
            // only decides which branch runs.
            double fitPointsGoal = ConnectProgressCalculator.targetFitscoreForEntireProgram();
            double fitpointsEarned = ConnectProgressCalculator.fitPointsEarnedThisProgram();
            getView().updateFitScore( Constants.FIT_SCORE_DECIMAL_FORMATTER.format(fitPointsGoal),
                    Constants.FIT_SCORE_DECIMAL_FORMATTER.format(fitpointsEarned));
            getView().setHeaderText(getModel().getProfile().getCurrentProgramme().getLength());
        } else {
            getView().updateFitScore("0","0");
            getView().setHeaderText(0);
        }
        showMedal();
    }

    @Override
    public void showMedal() {
        // The flag is set before the view is asked to show the medal, and the medal appears only
        // while the profile reports it not yet shown.
        if (!getModel().getProfile().hasMedalShownForCurrentProgram()) {
            getModel().setHasSeenMedalForCurrentProgram(true);
            getView().showEndOfProgramMedal();
        }
    }
}
