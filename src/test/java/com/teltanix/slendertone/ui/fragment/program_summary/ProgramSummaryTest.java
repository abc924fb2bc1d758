/*
 * Checks the progress screens for four sessions posted to user.server before Main launches, so the
 * app has to fetch and store them itself. setUp builds a Core Build profile started ten days ago,
 * posts the SESSIONS rows, launches Main, waits until ModelImp holds all four sessions, then opens
 * the progress summary. Each test starts from that summary and follows one path: the totals and
 * last-session detail, the history list, or the week-by-week grid. dayOfProgram supplies both the
 * posted dates and the date expected in the detail, so the two agree.
 */
package com.teltanix.slendertone.ui.fragment.program_summary;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.fragment.program_progress.ProgramProgressFragment;
import com.teltanix.slendertone.ui.fragment.session_detail.SessionDetailFragment;
import com.teltanix.slendertone.ui.fragment.session_history.SessionHistoryFragment;
import com.teltanix.slendertone.ui.fragment.weekly_progress.WeeklyProgressFragment;
import com.teltanix.slendertone.ui.view.FitScoreProgressBar;
import com.teltanix.slendertone.utility.FormatUtils;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.row;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static com.teltanix.slendertone.ui.ScreenSteps.text;
import static org.junit.Assert.assertEquals;

/**
 * The progress screens, from the drawer's "progress" item, over four sessions that the app fetches
 * from the server: two in each of the first two weeks of the current program (Core Build, code 2,
 * started ten days ago at midnight, three sessions a week).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramSummaryTest {

    /**
     * This is the program code posted with the profile, and the screens name it "Core Build".
     */
    private static final int CORE_BUILD = 2;
    /** Days into the program, duration (s), max, avg and target intensity, fit points. */
    private static final Object[][] SESSIONS = {
            {1, 1800, 40, 30, 25, 20.5},
            {3, 1800, 50, 38, 25, 26.0},
            {7, 1500, 55, 42, 30, 31.5},
            {9, 1800, 60, 47, 30, 35.0},
    };

    @Rule
    public final User user = new User();
    /**
     * Set in setUp. Every session date in the tests is an offset from it.
     */
    private LocalDate programStart;

    @Before
    public void setUp() throws Exception {
        // Going ten days back puts today in the program's second week (days 7 to 13), so the
        // sessions on days 7 and 9 fall in this week.
        programStart = LocalDate.now().minusDays(10);
        user.withProfile(User.MALE, CORE_BUILD, programStart.toDate(), 3).onDevice().withController(false);
        for (Object[] session : SESSIONS) {
            // Each row is unpacked by index in the order given in the SESSIONS comment, and a row
            // with changed types fails here on the cast.
            user.postSession(dayOfProgram((Integer) session[0]), (Integer) session[1], (Integer) session[2],
                    (Integer) session[3], (Integer) session[4], (Double) session[5]);
        }
        user.launchToMain();
        // Main fetches the session history from the server when it resumes.
        await(() -> {
            // A fresh ModelImp on every poll reads what is stored at that moment, and onDestroy is
            // called on it before the result is returned.
            ModelImp model = new ModelImp();
            int stored = model.getAllSessions().size();
            model.onDestroy();
            // The summary is opened only once all four sessions are stored, since its totals count
            // them.
            return stored == SESSIONS.length;
        });
        user.openDrawerItem(R.id.nav_progress);
        await(() -> user.current() instanceof ProgramSummaryFragment);
    }

    @Test
    public void summaryTotalsMatchTheStoredSessions() {
        View summary = user.current().getView();
        // Last session: the newest one.
        assertEquals("35", text(summary, R.id.tvSessionFitPoints));
        assertEquals("60", text(summary, R.id.tvSessionMaxIntensity));
        assertEquals("47", text(summary, R.id.tvSessionAvgIntensity));
        assertEquals("30", text(summary, R.id.tvSessionTargetIntensity));
        // This week (the program's second): its two sessions against 3 sessions x 30 x 1.5.
        assertEquals("Fit points target 135", text(summary, R.id.tvProgressWeekTarget));
        // The week's 66.5 is 31.5 + 35.0, from the sessions on days 7 and 9.
        assertEquals(66.5f, ((FitScoreProgressBar) summary.findViewById(R.id.pbFitScore)).getFitScore(), 0.001f);
        assertEquals("1/6", text(summary, R.id.tvWeeksCompleted));
        // History: all four.
        assertEquals("113", text(summary, R.id.tvHistoryFitPoints));
        assertEquals("4", text(summary, R.id.tvHistorySessions));
        // The durations sum to 1800 + 1800 + 1500 + 1800 = 6900 s, which is 1 h 55 min.
        assertEquals("01:55:00", text(summary, R.id.tvHistoryTimeToning));

        // The last session's tiles open its detail.
        tap(summary.findViewById(R.id.llLastSession));
        await(() -> user.current() instanceof SessionDetailFragment);
        assertDetailShows(SESSIONS[3]);
    }

    @Test
    public void historyListsSessionsNewestFirstAndOpensTheirDetail() {
        tap(user.current().getView().findViewById(R.id.llSessionHistory));
        await(() -> user.current() instanceof SessionHistoryFragment);

        RecyclerView list = user.current().getView().findViewById(R.id.rvRecyclerView);
        List<String> fitPoints = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The texts are read in adapter order, so the assertion below checks the ordering as
            // well as the values.
            fitPoints.add(text(row(list, i), R.id.tvFitPoints));
        }
        // Newest first means days 9, 7, 3, 1. A whole 26.0 is shown as "26", while 20.5 keeps its
        // decimal.
        assertEquals(Arrays.asList("35", "31.5", "26", "20.5"), fitPoints);
        assertEquals("Core Build", text(row(list, 1), R.id.tvTitle));

        // Row 1 is the second newest session, on day 7, which is SESSIONS[2].
        tap(row(list, 1));
        await(() -> user.current() instanceof SessionDetailFragment);
        assertDetailShows(SESSIONS[2]);
    }

    @Test
    public void weekByWeekShowsTonedDaysAndOpensTheWeeksSessions() {
        tap(user.current().getView().findViewById(R.id.llProgramProgress));
        await(() -> user.current() instanceof ProgramProgressFragment);

        RecyclerView weeks = user.current().getView().findViewById(R.id.rvRecyclerView);
        // Ten days into the program, the grid has two week rows.
        assertEquals(2, weeks.getAdapter().getItemCount());
        // Day columns start on the program's first weekday: sessions on days 1 and 3, then 7 and 9.
        assertEquals("Week 1", text(row(weeks, 0), R.id.tvWeekCount));
        // Columns count days 0 to 6 from programStart, so days 1 and 3 light columns 1 and 3. In
        // week 2, days 7 and 9 light columns 0 and 2.
        assertEquals(Arrays.asList(false, true, false, true, false, false, false), tonedDays(row(weeks, 0)));
        assertEquals("Week 2", text(row(weeks, 1), R.id.tvWeekCount));
        assertEquals(Arrays.asList(true, false, true, false, false, false, false), tonedDays(row(weeks, 1)));

        tap(row(weeks, 1));
        await(() -> user.current() instanceof WeeklyProgressFragment);
        RecyclerView days = user.current().getView().findViewById(R.id.rvRecyclerView);
        // A header for each of the seven days, then its session or an empty row.
        assertEquals(14, days.getAdapter().getItemCount());
        // Position 1 is the row under day 0 of week 2 (day 7), and position 5 is the row under day
        // 2 (day 9).
        assertEquals("31.5", text(row(days, 1), R.id.tvFitPoints));
        assertEquals("35", text(row(days, 5), R.id.tvFitPoints));

        tap(row(days, 5));
        await(() -> user.current() instanceof SessionDetailFragment);
        assertDetailShows(SESSIONS[3]);
    }

    private void assertDetailShows(Object[] session) {
        View detail = user.current().getView();
        assertEquals("Core Build", text(detail, R.id.tvProgramTitle));
        // For 1500 s, 1500 / 60 = 25 gives "00:25:00". The integer division assumes whole minutes,
        // which every row of SESSIONS has.
        assertEquals(user.app.getString(R.string.duration, String.format("00:%02d:00", (Integer) session[1] / 60)), text(detail, R.id.tvDuration));
        assertEquals(String.valueOf(session[2]), text(detail, R.id.tvMaxIntensity));
        assertEquals(String.valueOf(session[3]), text(detail, R.id.tvAvgIntensity));
        assertEquals(String.valueOf(session[4]), text(detail, R.id.tvTargetIntensity));
        // The expected text uses the app's own fit-score formatter, so 35.0 is compared in the
        // same form the screen prints.
        assertEquals(Constants.FIT_SCORE_DECIMAL_FORMATTER.format(session[5]), text(detail, R.id.tvFitPoints));
        assertEquals(FormatUtils.sessionDetailDateTime(dayOfProgram((Integer) session[0]).getTime()), text(detail, R.id.tvSessionDate));
    }

    private List<Boolean> tonedDays(View row) {
        // A day counts as toned only when its label's text colour is white, and any other colour
        // reads as false.
        int toned = ContextCompat.getColor(user.app, R.color.white);
        List<Boolean> days = new ArrayList<>();
        for (int id : new int[]{R.id.tvDay0, R.id.tvDay1, R.id.tvDay2, R.id.tvDay3, R.id.tvDay4, R.id.tvDay5, R.id.tvDay6}) {
            days.add(((TextView) row.findViewById(id)).getCurrentTextColor() == toned);
        }
        return days;
    }

    private Date dayOfProgram(int day) {
        // Noon puts each session twelve hours from either boundary of its calendar day.
        return programStart.plusDays(day).toDateTimeAtStartOfDay().plusHours(12).toDate();
    }
}
