/*
 * Carries out the row actions. Day-label styling is delegated to ConnectProgressCalculator with
 * this presenter's context, and a WeeklyProgressFragment for the tapped week is loaded through
 * MainActivity.
 */
package com.teltanix.slendertone.ui.fragment.program_progress;

import android.widget.TextView;

import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.weekly_progress.WeeklyProgressFragment;
import com.teltanix.slendertone.utility.ConnectProgressCalculator;

class ProgramProgressPresenterImp extends BasePresenterImp<ProgramProgressView>
        implements ProgramProgressPresenter {

    ProgramProgressPresenterImp(ProgramProgressView view) {
        super(view);
    }

    @Override
    public void setTextViewIfTonedOnDay(TextView tv, boolean isTonedOnDay) {
        ConnectProgressCalculator.setTextViewIfTonedOnDay(tv, isTonedOnDay, context);
    }

    @Override
    public void gotoWeeklyProgressView(Integer absoluteAdapterPosition) {
        // Navigation happens only when the context is a MainActivity; otherwise the tap does
        // nothing. The true flag is passed to loadFragment unchanged.
        if (context instanceof MainActivity) {
            ((MainActivity) context).loadFragment(
                    WeeklyProgressFragment.newInstance(absoluteAdapterPosition),
                    true
            );
        }
    }
}
