/*
 * Actions the weekly rows call back into: styling a day label by whether the user toned that day,
 * and opening one week's detail view.
 */
package com.teltanix.slendertone.ui.fragment.program_progress;

import android.widget.TextView;

import com.teltanix.slendertone.base.BasePresenter;

/**
 * Presenter for {@link ProgramProgressView}
 */
interface ProgramProgressPresenter extends BasePresenter<ProgramProgressView> {

    void setTextViewIfTonedOnDay(TextView tv, boolean isTonedOnDay);

    void gotoWeeklyProgressView(Integer absoluteAdapterPosition);
}
