package com.teltanix.slendertone.utility;

import android.util.Log;

import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import timber.log.Timber;

/**
 * Joda formatters are immutable and thread-safe, so they are shared as constants. Patterns without
 * a locale print month and day names in the device's default locale.
 */
public final class FormatUtils {
    private static final DateTimeFormatter DTF_SERVER_DEFAULT = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter DTF_SERVER_DEFAULT_W_ZONE = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final DateTimeFormatter DTF_DAY_MONTH_WORD_YEAR = DateTimeFormat.forPattern("dd MMM yyyy");
    private static final DateTimeFormatter DTF_DAY_MONTH_WORD_YEAR_JAPAN = DateTimeFormat.forPattern("MMM d'日' (yyyy)");
    private static final DateTimeFormatter DTF_MONTH_DAY_YEAR = DateTimeFormat.forPattern("MMM dd, yyyy");
    private static final DateTimeFormatter DTF_MONTH_DAY_YEAR_JAPAN = DateTimeFormat.forPattern("MMM dd'日', yyyy");
    private static final DateTimeFormatter DTF_DAY_LONG = DateTimeFormat.forPattern("EEEE");
    private static final DateTimeFormatter DTF_DAY_SHORT = DateTimeFormat.forPattern("EEE");
    private static final DateTimeFormatter DTF_SESSION_DETAIL = DateTimeFormat.forPattern("EEE - MMM dd \n HH:mm");
    private static final DateTimeFormatter DTF_SESSION_DETAIL_JAPAN = DateTimeFormat.forPattern("MMM d'日' (EEE) \n HH:mm");
    private static final DateTimeFormatter DTF_DATE_TIME_AM_PM = DateTimeFormat.forPattern("dd/MM/yyyy, h:mm a");
    private static final DateTimeFormatter DTF_DATE_TIME_AM_PM_SEC = DateTimeFormat.forPattern("dd/MM/yyyy, h:mm:ss a");

    private FormatUtils() {
    }

    /**
     * printZeroAlways keeps zero fields and minimumPrintedDigits pads each field to two digits, so
     * 3725 seconds prints as "01:02:05".
     */
    private static final PeriodFormatter HH_MM_SS = new PeriodFormatterBuilder()
            .printZeroAlways()
            .minimumPrintedDigits(2)
            .appendHours()
            .appendSeparator(":")
            .appendMinutes()
            .appendSeparator(":")
            .appendSeconds()
            .toFormatter();

    /**
     * This method will return a formatted String representing the passed in time, assumed to be in seconds, to hh:mm:ss format.
     *
     * @param seconds The time in seconds
     * @return A String hh:mm:ss
     */
    public static String formatSecondsToHhMmSs(int seconds) {
        // The product is computed in int, so seconds must stay at or below 2,147,483.
        // Duration.toPeriod only fills hours, minutes and seconds, so hours do not roll into days:
        // 90000 seconds prints "25:00:00".
        return HH_MM_SS.print(new Duration(seconds * 1000).toPeriod());
    }

    /**
     * Formatting a joda Local date to MMM dd, yyyy (Jan 10, 2018)
     *
     * @param date The date to convert
     * @return The correctly formatted string
     */
    public static String localDateToMonthDayYear(LocalDate date) {
        // The Japanese pattern keeps the same fields but adds the 日 marker after the day.
        if (LocaleUtil.isJapanese()) {
            return DTF_MONTH_DAY_YEAR_JAPAN.print(date);
        } else {
            return DTF_MONTH_DAY_YEAR.print(date);
        }
    }

    /**
     * Formatting joda local date to day  (Monday)
     *
     * @param date The date to convert to a long formatted string
     * @return The formatted string
     */
    public static String localDateToDayLong(LocalDate date) {
        return DTF_DAY_LONG.print(date);
    }

    /**
     * Formatting joda local date to the first letter of the short day name (M)
     *
     * @param date The date to convert to a short formatted string
     * @return The formatted string
     */
    public static String localDateToDayShort(LocalDate date) {
        // Keeps only the first character of the locale's short day name, so "Mon" gives "M". This
        // is the same output as localDateToDaySingleLetter.
        return DTF_DAY_SHORT.print(date).substring(0, 1);
    }

    public static String localDateToDaySingleLetter(LocalDate date) {
        return DTF_DAY_SHORT.print(date).substring(0, 1);
    }

    public static int dayOfWeekLongStringToInt(String dayOfWeek) {
        // Parses a full day name in the default locale and returns the ISO day number, 1 for
        // Monday to 7 for Sunday. A name that does not match throws IllegalArgumentException.
        return DTF_DAY_LONG.parseLocalDate(dayOfWeek).getDayOfWeek();
    }

    /**
     * This method will convert a timestamp in millis to a session detail string like: "Mon - Dec 16 12:00"
     *
     * @param timeStamp The timestamp in milliseconds.
     * @return The formatted string.
     */
    public static String sessionDetailDateTime(Long timeStamp) {
        // The Long is unboxed, so null throws. The time is printed in the default zone, and the
        // "\n" in the pattern puts it on a second line.
        if (LocaleUtil.isJapanese()) {
            return DTF_SESSION_DETAIL_JAPAN.print(timeStamp);
        } else {
            return DTF_SESSION_DETAIL.print(timeStamp);
        }
    }

    /**
     * Return a localDate as day first, month second, and year third (18 Aug 2018)
     *
     * @param date The date to format
     * @return The formatted string
     */
    public static String localDateToDayMonthWordYear(LocalDate date) {
        if (LocaleUtil.isJapanese()) {
            return DTF_DAY_MONTH_WORD_YEAR_JAPAN.print(date);
        } else {
            return DTF_DAY_MONTH_WORD_YEAR.print(date);
        }
    }

    public static String dateToDateTimeAmPm(long date) {
        return DTF_DATE_TIME_AM_PM.print(date);
    }

    public static String dateToDateTimeAmPmSec(long date) {
        return DTF_DATE_TIME_AM_PM_SEC.print(date);
    }

    public static String dateToServerDefault(long date) {
        try {
            // 'Z' prints the default zone's offset without a colon, for example "+0100".
            return DTF_SERVER_DEFAULT_W_ZONE.print(date);
        } catch (IllegalArgumentException e) {
            Timber.e(Log.getStackTraceString(e));
            return DTF_SERVER_DEFAULT.print(date);
        }
    }

    public static Date stringToServerDefault(String date) {
        Timber.e("date = %s", date);
        try {
            // A string with an offset parses with the zoned pattern. One without an offset throws
            // here and is re-parsed as local time in the default zone. If the second parse also
            // fails, its exception reaches the caller.
            return DTF_SERVER_DEFAULT_W_ZONE.parseDateTime(date).toDate();
        } catch (IllegalArgumentException e) {
            Timber.e(Log.getStackTraceString(e));
            return DTF_SERVER_DEFAULT.parseDateTime(date).toDate();
        }


    }

    /**
     * Convert days in any language, into English
     *
     * @param dayOfWeek The String of the day of week in ANY language
     * @return The day of week in English
     */
    public static String nonEnglishDayToEnglish(String dayOfWeek) {
        //Set the joda time to have the passed in day of week
        DateTime dateTime = new DateTime().withDayOfWeek(FormatUtils.dayOfWeekLongStringToInt(dayOfWeek));
        //return it in English.
        return DTF_DAY_LONG.withLocale(Locale.ENGLISH)
                .print(dateTime);
    }
}
