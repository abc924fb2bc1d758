/*
 * Builds the row list for a week-long progress screen and handles the screen's small actions.
 * createHeaders anchors a seven-day window on the weekday the current programme started. It adds a
 * header plus one child per session for each dated day, then fills the window's other days with a
 * header and an empty child, and sorts everything by date. getSectionFirstPosition predicts, for
 * each header, the index it will hold after that sort. The other methods forward to the model,
 * ConnectProgressCalculator or MainActivity.
 */
package com.teltanix.slendertone.ui.fragment.weekly_progress;

import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.model.WeeklyProgressListItem;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.session_detail.SessionDetailFragment;
import com.teltanix.slendertone.utility.ConnectProgressCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

class WeeklyProgressPresenterImp extends BasePresenterImp<WeeklyProgressView> implements WeeklyProgressPresenter {
    /**
     * Capacity hints only; both lists grow past them when days have several sessions.
     */
    private final static int HEADER_LIST_INITIAL_CAPACITY = 7;
    private final static int ITEM_LIST_INITIAL_CAPACITY = 14;

    WeeklyProgressPresenterImp(WeeklyProgressView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }
    /**
     * The caller gets the list already sorted by date, with a header followed by its children for
     * each day. selectedDate only picks which week is shown. Sessions are not checked against the
     * week's first day, so any session dated before the week's end gets a header and child.
     */
    @Override
    public List<WeeklyProgressListItem> createHeaders(final List<Session> sessions, LocalDate selectedDate) {
        List<WeeklyProgressListItem> items = new ArrayList<>(ITEM_LIST_INITIAL_CAPACITY);
        List<LocalDate> headers = new ArrayList<>(HEADER_LIST_INITIAL_CAPACITY);
        // Joda weekdays run 1 (Monday) to 7 (Sunday), and withDayOfWeek stays in the same
        // Monday-based week. If the programme started on a Wednesday (3) and selectedDate is a
        // Monday (1), the same-week Wednesday lies ahead, so the window starts on the Wednesday
        // before instead.
        LocalDate programStartDate;

        // Check if the current day falls within the week -
        // according to the day of the week that the program started
        if (selectedDate.getDayOfWeek() < getProgramStartDayOfWeek()) {
            // go back a week to calculate from the beginning of the week
            programStartDate = selectedDate.withDayOfWeek(getProgramStartDayOfWeek()).minusWeeks(1);
        } else {
            programStartDate = selectedDate.withDayOfWeek(getProgramStartDayOfWeek());
        }

        // section alternates 0, 1, 0, … for each new header, and that header's children share its
        // value.
        int filterCount = 2;
        int section = -1;
        int offset = 0;
        int sectionPosition = 0;

        int numberOfSessions = sessions.size();

        // Populate the list
        for (int i = 0; i < numberOfSessions; i++) {
            // The current day's date
            LocalDate dateTime = new LocalDate(sessions.get(i).getDateStarted());
            // Check the date to see if it is before the end of the week.
            // If it is then create a header.
            if (dateTime.isBefore(programStartDate.plusWeeks(1))) {
                // headers holds each date that already has a header, so several sessions on one
                // day share one header.
                if (headers.contains(dateTime)) {
                    // header already exists - don't create it again
                } else {
                    // header does not exist - create it.
                    section++;
                    section %= filterCount;
                    offset++;
                    // This is the index the new header will have in items once they are sorted by
                    // date, counting every header and child dated before it.
                    sectionPosition = getSectionFirstPosition(sessions, programStartDate, dateTime);
                    headers.add(dateTime);
                    // Headers for days with sessions are marked as toned; the placeholder headers
                    // added below are not.
                    items.add(new WeeklyProgressListItem.Builder()
                            .setDateTime(dateTime)
                            .setHeader(true)
                            .setHasTonedToday(true)
                            .setSectionManager(section)
                            .setSectionFirstPosition(sectionPosition)
                            .build()
                    );
                }
                // Add the child
                items.add(new WeeklyProgressListItem.Builder()
                        .setProgramId(sessions.get(i).getProgramme().getCode())
                        .setId(sessions.get(i).getId())
                        .setDateTime(dateTime)
                        .setDuration(sessions.get(i).getDuration())
                        .setFitPoints(sessions.get(i).getFitScore())
                        .setHeader(false)
                        .setHasTonedToday(true)
                        .setSectionManager(section)
                        .setSectionFirstPosition(sectionPosition)
                        .build());
            }
        }

        // weekStart keeps the window's first day because programStartDate is advanced one day per
        // pass, while getSectionFirstPosition needs the fixed start.
        LocalDate weekStart = programStartDate;
        // Walks the seven days of the window; a day with no header yet gets a header and an empty
        // child, so every day of the week shows a row.
        for (int i = 0; i < 7; i++) {
            // header does not exist - create it.
            if (headers.contains(programStartDate)) {
                // already added
            } else {
                section++;
                section %= filterCount;
                offset++;
                sectionPosition = getSectionFirstPosition(sessions, weekStart, programStartDate);
                headers.add(programStartDate);
                items.add(new WeeklyProgressListItem.Builder()
                        .setDateTime(programStartDate)
                        .setHeader(true)
                        .setHasTonedToday(false)
                        .setSectionManager(section)
                        .setSectionFirstPosition(sectionPosition)
                        .build());
                // Add an empty child for the day
                items.add(new WeeklyProgressListItem.Builder()
                        .setDateTime(programStartDate)
                        .setHeader(false)
                        .setHasTonedToday(false)
                        .setSectionManager(section)
                        .setSectionFirstPosition(sectionPosition)
                        .build());
            }
            programStartDate = programStartDate.plusDays(1);
        }

        // Sort all the list items by date
        sortLineItemsByDate(items);
        return items;
    }

    /**
     * Counts the rows that sort ahead of date. Each distinct session day before date adds one for
     * its header plus one per session. Each day from weekStart up to date with no session adds
     * two, for a placeholder header and its empty child. With a Monday week start, two Monday
     * sessions and one Wednesday session, a Thursday date gives 3 + 2 + 2 (Tuesday) = 7.
     */
    private int getSectionFirstPosition(List<Session> sessions, LocalDate weekStart, LocalDate date) {
        LocalDate weekEnd = weekStart.plusWeeks(1);
        List<LocalDate> days = new ArrayList<>();
        int position = 0;
        for (Session session : sessions) {
            LocalDate day = new LocalDate(session.getDateStarted());
            if (day.isBefore(weekEnd) && day.isBefore(date)) {
                if (!days.contains(day)) {
                    days.add(day);
                    position++;
                }
                position++;
            }
        }
        // Placeholder days are counted from weekStart only, while session days count from any date
        // before date, matching what createHeaders adds.
        for (LocalDate day = weekStart; day.isBefore(date); day = day.plusDays(1)) {
            if (!days.contains(day)) {
                position += 2;
            }
        }
        return position;
    }

    /**
     * Delegates the toned or not-toned styling of the text view to ConnectProgressCalculator,
     * using the presenter's context.
     */
    @Override
    public void setTextViewIfTonedOnDay(TextView textView, boolean hasTonedOnDay) {
        ConnectProgressCalculator.setTextViewIfTonedOnDay(textView,hasTonedOnDay,context);
    }

    @Override
    public String getConnectProgramNameById(int programId) {
        return getModel().getConnectProgramNameById(programId);
    }

    /* Returns the day of the week the current active program started.
     */
    @Override
    public int getProgramStartDayOfWeek() {
        // Joda's getDayOfWeek returns 1 for Monday through 7 for Sunday, the scale createHeaders
        // compares against and passes to withDayOfWeek.
        DateTime date = new DateTime(getModel().getProfile().getCurrentProgramme().getDateStarted());
        return date.getDayOfWeek();
    }

    /**
     * Sorts in place by date alone. Collections.sort is stable, so items with the same date keep
     * their insertion order, which keeps each header ahead of the children added after it.
     */
    @Override
    public void sortLineItemsByDate(List<WeeklyProgressListItem> items) {
        Collections.sort(items, new Comparator<WeeklyProgressListItem>() {
            @Override
            public int compare(WeeklyProgressListItem lhs, WeeklyProgressListItem rhs) {
                LocalDate left = lhs.getDateTime();
                LocalDate right = rhs.getDateTime();
                return left.compareTo(right);
            }
        });
    }
    /**
     * Does nothing unless the context is MainActivity. Otherwise it loads the session detail
     * fragment, pairing the two views with transition names for a shared-element transition.
     */
    @Override
    public void gotoSessionDetailView(Long sessionId, View fitPointsView, View fitPointsDescView) {
        if (context != null && context instanceof MainActivity) {
            ((MainActivity) context).loadFragment(SessionDetailFragment.newInstance(1, sessionId.longValue()), false, true,
                    Pair.create(fitPointsView, " tv_fit_points"), Pair.create(fitPointsDescView, " tv_fit_points_desc"));
        }
    }
}
