/*
 * Computes programme progress figures from stored data: the start date from the first Profile,
 * week indexes counted from that date, weekly fit-point targets from the matching ConnectProgram's
 * list of average intensity targets, and fit points earned from the current programme's sessions.
 * Most public methods re-read the profile and open and close the default Realm on the calling
 * thread, so each result reflects the stored data at call time. When no start date is stored the
 * current time is used, which puts the caller in week 0. A last helper tints a day label to show
 * whether toning happened.
 */
package com.teltanix.slendertone.utility;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Programme;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.mvp.Model;
import com.teltanix.slendertone.mvp.ModelImp;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Weeks;

import tapadoo.com.slendertoneblelibrary.database.ConnectProgram;

public final class ConnectProgressCalculator {

    private ConnectProgressCalculator() {
    }

    private static Profile getProfile() {
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm gives a detached Profile whose fields stay readable after the Realm is
        // closed on the next line.
        Profile profile = realm.copyFromRealm(realm.where(Profile.class).findFirst());
        realm.close();
        return profile;
    }

    private static long getProgramStartDate() {
        long now = new Date().getTime();
        Profile profile = getProfile();
        // Any missing link among profile, programme or start date falls back to the current time.
        if (profile != null && profile.getCurrentProgramme() != null && profile.getCurrentProgramme().getDateStarted() != null) {
            return profile.getCurrentProgramme().getDateStarted().getTime();
        }
        return now;
    }

    private static RealmResults<Session> getAllSessions() {
        Model model = new ModelImp();
        RealmResults<Session> results = model.getAllSessionsForCurrentProgram();
        model.onDestroy();
        return results;
    }

    private static ConnectProgram getConnectProgramById(int id) {
        Realm realm = Realm.getDefaultInstance();
        ConnectProgram connectProgram = realm.where(ConnectProgram.class).equalTo("id", id).findFirst();
        realm.close();
        return connectProgram;
    }


    public static int daysBetween(Long first, Long second) {
        // Converting both instants to LocalDate in the default zone drops the time of day, so
        // 23:00 one day to 01:00 the next counts as 1 day; the result is negative when second is
        // earlier.
        return Days.daysBetween(new LocalDate(first), new LocalDate(second)).getDays();
    }

    public static long removeTimeAddWeek(Long date, Integer weeks) {
        // Adds the weeks and returns midnight of the resulting day in the default zone, e.g. 15:30
        // on the start day plus 2 weeks becomes 00:00 fourteen days later.
        DateTime jodaDateTime = new DateTime(date);
        // plus a number of weeks (ISO way)
        jodaDateTime = jodaDateTime.plusWeeks(weeks);
        LocalDate june12th = jodaDateTime.toLocalDate();
        Date dateAgain = june12th.toDate();
        return dateAgain.getTime();
    }

    public static int weekForDateOfProgram(Long date) {
        // Integer division truncates toward zero: 0–6 days give week 0, 13 days give week 1, and 3
        // days before the start also give 0.
        return (daysBetween(getProgramStartDate(), date) / 7);
    }

    public static long dateForCurrentWeekOfProgram() {
        int weekOfProgram = (daysBetween(getProgramStartDate(), new DateTime().getMillis()) / 7);
        // Week 0 returns the stored start time unchanged, later weeks return midnight of the start
        // day plus that many weeks; e.g. 10 days in gives week 1, so start plus 7 days.
        if (weekOfProgram < 1) {
            return getProgramStartDate();
        } else {
            return removeTimeAddWeek(getProgramStartDate(), weekOfProgram);
        }
    }

    public static long dateForWeekOfProgram(Integer programWeek) {
        // Week 0 keeps the start's time of day; any other week is moved to midnight by
        // removeTimeAddWeek.
        if (programWeek == 0) {
            return getProgramStartDate();
        } else {
            return removeTimeAddWeek(getProgramStartDate(), programWeek);
        }
    }

    public static int currentWeekOfProgram() {
        DateTime date1 = new DateTime(getProgramStartDate());
        DateTime date2 = new DateTime();
        // Unlike weekForDateOfProgram this counts whole 7-day periods between the two instants
        // including time of day, so 6 days 23 hours gives 0.
        return Weeks.weeksBetween(date1, date2).getWeeks();
    }

    public static float targetForCurrentWeek() {
        return targetFitScoreForSessions(getProfile().getSessionsPerWeek(), currentWeekOfProgram());
    }


    public static float targetFitScoreForSessions(int sessionsPerWeek, int week) {
        // Weeks outside 0–7 or fewer than one session per week give a target of 0 without touching
        // Realm.
        if (week < 0 || week > 7 || sessionsPerWeek < 1) return 0;
        float target;
        int average;
        // Realm instances are reference counted per thread, so holding this one open keeps the
        // managed ConnectProgram from getConnectProgramById readable after that method closes its
        // own instance; it is closed only once the target is computed.
        Realm realm = Realm.getDefaultInstance();
        Programme currentProgramme = getProfile().getCurrentProgramme();
        ConnectProgram connectProgram = null;
        if (currentProgramme != null) {
            connectProgram = getConnectProgramById(currentProgramme.getCode());
        }
        if (connectProgram == null || !connectProgram.isValid() || connectProgram.getAverageIntensityTargets() == null || connectProgram.getAverageIntensityTargets().getAverageTargetList() == null) {
            target = 0f;
        } else {
            List<String> averageIntensityList = connectProgram.getAverageIntensityTargets().getAverageTargetList();
            // Weeks past the end of the list reuse its last entry; entries are parsed as integers
            // and parseInt throws NumberFormatException on any other text.
            if (week < averageIntensityList.size()) {
                average = Integer.parseInt(averageIntensityList.get(week));
            } else {
                average = Integer.parseInt(averageIntensityList.get(averageIntensityList.size() - 1));
            }
            // E.g. 3 sessions a week, an entry of "40" and a scaling factor of 0.5 give a target
            // of 60.
            target = (sessionsPerWeek * average * connectProgram.getFitPointsScalingFactor());
        }
        realm.close();
        return target;
    }


    public static float targetForWeek(int week) {
        return targetFitScoreForSessions(getProfile().getSessionsPerWeek(), week);
    }

    public static int targetFitscoreForEntireProgram() {
        int weeklyTargetSum = 0;
        // Sums weeks 0 to length − 1, re-reading the profile on each pass; weeks above 7 add 0,
        // and the compound assignment truncates the running float sum to an int after every week.
        for (int i = 0; i < getProfile().getCurrentProgramme().getLength(); i++) {
            weeklyTargetSum += targetFitScoreForSessions(getProfile().getSessionsPerWeek(), i);
        }
        return weeklyTargetSum;
    }

    public static int getTotalFitScoreOfSessionsToned() {
        int total = 0;
        // Adds the fit score of every session in the current programme.
        for (Session session : getAllSessions()) {
            total += session.getFitScore();
        }
        return total;
    }

    public static float targetIntensityForCurrentWeek() {
        // Passes the week after currentWeekOfProgram, so during week 2 this returns the scaled
        // target for index 3; the value is a fit-point target, not a raw list entry.
        return targetFitScoreForSessions(getProfile().getSessionsPerWeek(), (currentWeekOfProgram() + 1));
    }

    public static int getTargetIntensityForWeek(int programWeek) {
        int target;
        // Same week bounds and list lookup as targetFitScoreForSessions, but returns the raw list
        // entry without multiplying by sessions or scaling factor.
        if (programWeek < 0 || programWeek > 7) return 0;
        // Kept open around the lookup for the same reason as in targetFitScoreForSessions.
        Realm realm = Realm.getDefaultInstance();
        Programme currentProgramme = getProfile().getCurrentProgramme();
        ConnectProgram connectProgram = currentProgramme == null ? null : getConnectProgramById(currentProgramme.getCode());
        if (connectProgram == null || connectProgram.getAverageIntensityTargets() == null || connectProgram.getAverageIntensityTargets().getAverageTargetList() == null) {
            target = 0;
        } else {
            List<String> averageIntensityList = connectProgram.getAverageIntensityTargets().getAverageTargetList();
            if (programWeek < averageIntensityList.size()) {
                target = Integer.parseInt(averageIntensityList.get(programWeek));
            } else {
                target = Integer.parseInt(averageIntensityList.get(averageIntensityList.size() - 1));
            }
        }
        realm.close();
        return target;
    }

    public static float fitPointsEarnedThisWeek() {
        LocalDate date = new LocalDate(dateForWeekOfProgram(currentWeekOfProgram()));
        float fitPoints = 0f;
        // The window starts at midnight of the current programme week's first day, since LocalDate
        // drops the time, and ends one week later.
        List<Session> sessions = getAllSessions().where().between("dateStarted", date.toDate(), date.plusWeeks(1).toDate()).findAll();
        for (int i = 0, size = sessions.size(); i < size; i++) {
            fitPoints += sessions.get(i).getFitScore();
        }
        return fitPoints;
    }

    public static float fitPointsEarnedOnWeek(int selectedWeek) {
        LocalDate date = new LocalDate(dateForWeekOfProgram(selectedWeek));
        float fitPoints = 0f;
        // Same window as fitPointsEarnedThisWeek, but for selectedWeek as resolved by
        // dateForWeekOfProgram.
        List<Session> sessions = getAllSessions().where().between("dateStarted", date.toDate(), date.plusWeeks(1).toDate()).findAll(); // Method might be expensive
        for (int i = 0, size = sessions.size(); i < size; i++) {
            fitPoints += sessions.get(i).getFitScore();
        }
        return fitPoints;
    }

    public static float fitPointsEarnedThisProgram() {
        float fitPoints = 0;
        List<Session> sessions = getAllSessions();
        if (sessions != null) {
            for (int i = 0, size = sessions.size(); i < size; i++) {
                fitPoints += sessions.get(i).getFitScore();
            }
        }
        return fitPoints;
    }

    public static int getTargetIntensityForDate(Date dateOfDetail, Integer code) {
        int intensity = 0;
        // A target is returned only when the current programme has a nonzero code equal to code
        // and the date is not before the start; e.g. 9 days after the start maps to week 1 and
        // that week's raw list entry, otherwise 0.
        if (getProfile().getCurrentProgramme().getCode() != 0 && getProfile().getCurrentProgramme().getCode() == code && getProgramStartDate() <= dateOfDetail.getTime()) {
            intensity = getTargetIntensityForWeek(weekForDateOfProgram(dateOfDetail.getTime()));
        }
        return intensity;
    }

    public static boolean isProgramComplete() {
        // Without a finish date the programme is never complete; with one, it is complete only
        // once that time has passed.
        if (getProfile().getCurrentProgramme() == null || getProfile().getCurrentProgramme().getDateFinished() == null)
            return false;
        return (getProfile().getCurrentProgramme().getDateFinished().getTime() < System.currentTimeMillis());
    }

    //ensures 7 days starting for group of 7 days from program starting date:
    public static List<String> currentProgramVeryShortWeekdaySymbols() {
        // Collects seven single-letter labels for consecutive days beginning on the start date's
        // weekday, so the strip follows programme weeks rather than calendar weeks.
        List<String> daysOfWeek = new ArrayList<>(7);
        LocalDate date = new LocalDate(getProgramStartDate());
        for (int i = 0; i < 7; i++) {
            daysOfWeek.add(FormatUtils.localDateToDaySingleLetter(date));
            date = date.plusDays(1);
        }
        return daysOfWeek;
    }

    public static void setTextViewIfTonedOnDay(TextView textView, boolean toned, Context context) {
        // Either null returns early and leaves the view unchanged.
        if(context == null || textView == null) return;
        // Tints the background with a multiply filter and swaps the text colour: white on the
        // toned colour, medium grey on the not-toned colour.
        if (toned) {
            textView.getBackground()
                    .setColorFilter(new PorterDuffColorFilter(
                            ContextCompat.getColor(context, R.color.has_toned_today),
                            PorterDuff.Mode.MULTIPLY));
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            textView.getBackground()
                    .setColorFilter(new PorterDuffColorFilter(
                            ContextCompat.getColor(context, R.color.has_not_toned_today),
                            PorterDuff.Mode.MULTIPLY));
            textView.setTextColor(ContextCompat.getColor(context, R.color.slendertone_medium_grey_60));

        }
    }
}
