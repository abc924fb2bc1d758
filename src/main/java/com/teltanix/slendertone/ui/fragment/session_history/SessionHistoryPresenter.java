/*
 * Operations the history list uses: opening the detail screen for a session with two views shared
 * in the transition, and passing a fit-score view to the shared toned-on-day calculator.
 */
package com.teltanix.slendertone.ui.fragment.session_history;

import android.view.View;
import android.widget.TextView;

import com.teltanix.slendertone.base.BasePresenter;

interface SessionHistoryPresenter extends BasePresenter<SessionHistoryView> {

    void gotoSessionDetailView(Long id, View sharedView, View sharedStringView);

    void setTextViewIfTonedOnDay(TextView textView, boolean includeCal);
}
