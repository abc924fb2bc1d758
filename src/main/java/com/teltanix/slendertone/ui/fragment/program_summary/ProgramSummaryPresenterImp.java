/*
 * Fills the summary screen from the stored profile and sessions. updateUI shows the last session's
 * figures, this week's progress and the week count, then calculateHistoryTotals adds totals over
 * all sessions. If there is no profile, nothing is shown.
 */
package com.teltanix.slendertone.ui.fragment.program_summary;

import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.utility.ConnectProgressCalculator;

import java.util.List;

class ProgramSummaryPresenterImp extends BasePresenterImp<ProgramSummaryView> implements ProgramSummaryPresenter  {

    ProgramSummaryPresenterImp(ProgramSummaryView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void updateUI()
    {
        // Without a profile there is no current programme to measure progress against, so the view
        // keeps whatever it showed before.
        Profile profile = getModel().getProfile();
        if (profile==null){
            return;
        }
        Session session = getModel().getLastSession();
        float weeksTarget = ConnectProgressCalculator.targetForCurrentWeek();
        if (session!=null) {
            getView().setWeeksProgressBar(ConnectProgressCalculator.fitPointsEarnedThisWeek() , weeksTarget);
            getView().setSessionFitPoints(session.getFitScore());
            getView().setSessionMaxIntensity(session.getMaxIntensity());
            getView().setSessionAvgIntensity(session.getAvgIntensity());
            getView().setSessionTargetIntensity(session.getTargetIntensity());
        }else {
            getView().setSessionFitPoints(0);
            getView().setSessionMaxIntensity(0);
            getView().setSessionAvgIntensity(0);
            getView().setSessionTargetIntensity(0);
            getView().setWeeksProgressBar(0, weeksTarget);
        }
        // The week count and the programme length both come from the profile's current programme,
        // which is not null-checked.
        getView().setWeeksCompleted(ConnectProgressCalculator.currentWeekOfProgram(),
                profile.getCurrentProgramme().getLength());
        calculateHistoryTotals();
    }

    /**
     * Sums over every stored session. For example, fit scores 2.5 and 3.0 with durations 600 and
     * 900 show 5.5 points, a duration of 1500 and 2 sessions. An empty list shows zeros.
     */
    private void calculateHistoryTotals(){
        List<Session> sessionList = getModel().getAllSessions();
        float totalFitPoints = 0;
        int totalDuration = 0;
        for (Session session: sessionList ) {
            totalFitPoints += session.getFitScore();
            totalDuration += session.getDuration();
        }

        getView().setHistoryFitPoint(totalFitPoints);
        getView().setHistoryTimeToning(totalDuration);
        getView().setHistorySessions(sessionList.size());

    }
}
