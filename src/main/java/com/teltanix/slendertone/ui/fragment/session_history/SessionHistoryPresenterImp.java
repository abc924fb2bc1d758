/*
 * Turns history-row actions into app-level effects. A tap opens the detail fragment in mode 2 with
 * the session id and passes the two fit-point views paired with their transition names. Navigation
 * happens only when the presenter's context is the MainActivity. The text-view call is forwarded
 * unchanged to ConnectProgressCalculator together with that context.
 */
package com.teltanix.slendertone.ui.fragment.session_history;

import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.session_detail.SessionDetailFragment;
import com.teltanix.slendertone.utility.ConnectProgressCalculator;

class SessionHistoryPresenterImp extends BasePresenterImp<SessionHistoryView> implements SessionHistoryPresenter {

    SessionHistoryPresenterImp(SessionHistoryView view) {
        super(view);
    }

    @Override
    public void gotoSessionDetailView(Long id, View sharedView, View sharedStringView) {
        // The pair names must match those set on the row views and in the detail fragment, leading
        // space included. Mode 2 makes the detail fragment load this exact id.
        if (context != null && context instanceof MainActivity) {
            ((MainActivity) context).loadFragment(SessionDetailFragment.newInstance(2, id), false, true,
                    Pair.create(sharedView, " tv_fit_points"),
                    Pair.create(sharedStringView, " tv_fit_points_desc"));
        }
    }

    @Override
    public void setTextViewIfTonedOnDay(TextView textView, boolean includeCal) {
        ConnectProgressCalculator.setTextViewIfTonedOnDay(textView, includeCal, context);
    }
}
