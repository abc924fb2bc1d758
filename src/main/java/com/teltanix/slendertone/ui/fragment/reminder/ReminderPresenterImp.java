/*
 * Turns the profile's reminder days into a display label and a weekly iCalendar recurrence rule,
 * then uses that rule to build a program's Calendar Event. getReminderDays fills the rrule and
 * firstDay fields, so it must run before getReminderEvent on the same instance; the fragment does
 * this when its view is created.
 */
package com.teltanix.slendertone.ui.fragment.reminder;

import androidx.fragment.app.FragmentActivity;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Reminder;
import com.teltanix.slendertone.utility.DateUtils;
import com.teltanix.slendertone.utility.FormatUtils;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

import tapadoo.com.slendertoneblelibrary.database.ConnectProgram;

class ReminderPresenterImp extends BasePresenterImp<ReminderView> implements ReminderPresenter {

    /**
     * Recurrence rule string; null until getReminderDays finds at least one day.
     */
    private String rrule;
    /**
     * Lowest day number seen, starting at 7; passed to Joda's withDayOfWeek, where 1 is Monday and
     * 7 is Sunday.
     */
    private int firstDay = 7;

    ReminderPresenterImp(ReminderView view) {
        super(view);
    }

    @Override
    public Event getReminderEvent(int programId, long timeOfDay) {
        ConnectProgram connectProgram = getModel().getConnectProgramById(programId);
        String programName = getModel().getConnectProgramNameById(connectProgram.getId());
        // Start is firstDay of the current week at the picked time; if that moment has passed it
        // moves a week later, e.g. firstDay 1 saved on a Wednesday gives next Monday.
        DateTime dt = new DateTime().withTime(new LocalTime(timeOfDay)).withDayOfWeek(firstDay).withZone(DateTimeZone.getDefault());
        if (dt.isBefore(new DateTime())) {
            dt = dt.plusDays(7);
        }
        com.google.api.client.util.DateTime.parseRfc3339(dt.toString());

        EventDateTime startDateTime = new EventDateTime()
                .setDateTime(com.google.api.client.util.DateTime.parseRfc3339(dt.toString()))
                .setTimeZone(DateTimeZone.getDefault().toString());
        // getDuration is added as minutes to get the end time.
        DateTime endOfProgramDt = dt.plusMinutes(connectProgram.getDuration());
        EventDateTime endDateTime = new EventDateTime()
                .setDateTime(com.google.api.client.util.DateTime.parseRfc3339(
                        endOfProgramDt.toString()))
                .setTimeZone(DateTimeZone.getDefault().toString());
        return new Event()
                .setStart(startDateTime)
                .setEnd(endDateTime)
                .setRecurrence(Collections.singletonList(rrule))
                .setDescription(programName)
                .setSummary(((FragmentActivity)getView().getWeakFragmentContext().get()).getString(R.string.calendar_reminder_summary));
    }

    @Override
    public String getReminderDays() {
        List<Reminder> reminderList = new ArrayList<>(getModel().getProfile().getReminderDays());
        String reminderDay = "";
        if (!reminderList.isEmpty()) {
            DateUtils.sortDaytOfWeekList(reminderList);
            // Example: Monday, Wednesday, Friday with programme length 4 gives
            // "RRULE:FREQ=WEEKLY;BYDAY=MO,WE,FR;COUNT=12" and the label "Monday, Wednesday,
            // Friday".
            rrule = String.format("RRULE:%s=%s;%s=", "FREQ", "WEEKLY", "BYDAY");
            // Covers all days but the last, which is appended afterwards without a trailing
            // separator.
            for (int i = 0, j = reminderList.size() - 1; i < j; ++i) {
                String day = reminderList.get(i).getDay();
                reminderDay += day + ", ";
                rrule += FormatUtils.nonEnglishDayToEnglish(day).substring(0, 2).toUpperCase() + ",";
                if (FormatUtils.dayOfWeekLongStringToInt(day) < firstDay) {
                    firstDay = FormatUtils.dayOfWeekLongStringToInt(day);
                }
            }
            // With a single day the loop never runs, so firstDay is taken from that day here.
            if (reminderList.size() - 1 == 0
                    && FormatUtils.dayOfWeekLongStringToInt(reminderList.get(reminderList.size() - 1).getDay()) < firstDay) {
                firstDay = FormatUtils.dayOfWeekLongStringToInt(reminderList.get(reminderList.size() - 1).getDay());
            }
            reminderDay += reminderList.get(reminderList.size() - 1).getDay();
            rrule += FormatUtils.nonEnglishDayToEnglish(reminderList.get(reminderList.size() - 1).getDay()).substring(0, 2).toUpperCase();
            rrule += String.format(";%s=%s", "COUNT", reminderList.size()*getModel().getProfile().getCurrentProgramme().getLength());
        }
        return reminderDay;
    }
}
