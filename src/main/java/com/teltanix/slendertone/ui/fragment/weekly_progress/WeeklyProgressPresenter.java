package com.teltanix.slendertone.ui.fragment.weekly_progress;

import android.view.View;
import android.widget.TextView;

import com.teltanix.slendertone.base.BasePresenter;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.model.WeeklyProgressListItem;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * Presenter for {@link WeeklyProgressView}
 */
interface WeeklyProgressPresenter extends BasePresenter<WeeklyProgressView> {

    /**
     * Returns the week's rows: a header for each day of the program week that holds selectedDate,
     * followed by that day's sessions or by one empty row.
     */
    List<WeeklyProgressListItem> createHeaders(List<Session> sessions, LocalDate selectedDate);

    void setTextViewIfTonedOnDay(TextView textView, boolean hasTonedOnDay);

    String getConnectProgramNameById(int programId);

    /**
     * Joda day of week, 1 for Monday through 7 for Sunday.
     */
    int getProgramStartDayOfWeek();

    void sortLineItemsByDate(List<WeeklyProgressListItem> items);

    /**
     * The two views become shared elements of the transition to the detail screen.
     */
    void gotoSessionDetailView(Long sessionId, View fitPointsView, View fitPointsDescView);
}
