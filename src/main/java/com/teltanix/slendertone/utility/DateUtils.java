/*
 * Sorts reminders in place by weekday and returns the same list.
 */
package com.teltanix.slendertone.utility;

import com.teltanix.slendertone.database.Reminder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.LocalDate;

public final class DateUtils {
    private DateUtils() {}

    public static List<Reminder> sortDaytOfWeekList(List<Reminder> list) {
        Collections.sort(list, new Comparator<Reminder>() {
            @SuppressWarnings("JodaTimeInspection")
            @Override
            public int compare(Reminder lhs, Reminder rhs) {
                // Each day name becomes a day number placed in the current ISO week, which runs
                // Monday to Sunday, so reminders sort Monday first; withDayOfWeek throws for
                // numbers outside 1–7.
                return new LocalDate().withDayOfWeek(FormatUtils.dayOfWeekLongStringToInt(lhs.getDay()))
                        .compareTo(new LocalDate().withDayOfWeek(FormatUtils.dayOfWeekLongStringToInt(rhs.getDay())));
            }
        });
        return list;
    }
}
