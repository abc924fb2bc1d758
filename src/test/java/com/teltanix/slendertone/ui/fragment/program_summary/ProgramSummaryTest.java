package com.teltanix.slendertone.ui.fragment.program_summary;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.ScreenSteps;
import com.teltanix.slendertone.ui.fragment.SignedInUser;
import com.teltanix.slendertone.ui.fragment.program_progress.ProgramProgressFragment;
import com.teltanix.slendertone.ui.fragment.session_detail.SessionDetailFragment;
import com.teltanix.slendertone.ui.fragment.session_history.SessionHistoryFragment;
import com.teltanix.slendertone.ui.fragment.weekly_progress.WeeklyProgressFragment;
import com.teltanix.slendertone.ui.view.FitScoreProgressBar;
import com.teltanix.slendertone.utility.FormatUtils;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.Start;
import standin.controller.ControllerStandIn;
import standin.server.StandInServer;

import static com.teltanix.slendertone.ui.fragment.ScreenSteps.await;
import static com.teltanix.slendertone.ui.fragment.ScreenSteps.row;
import static com.teltanix.slendertone.ui.fragment.ScreenSteps.tap;
import static com.teltanix.slendertone.ui.fragment.ScreenSteps.text;
import static org.junit.Assert.assertEquals;

/**
 * The progress screens, from the drawer's "progress" item, over four sessions that the app fetches
 * from the server: two in each of the first two weeks of the current program (Core Build, code 2,
 * started ten days ago at midnight, three sessions a week).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramSummaryTest {

    private static final int CORE_BUILD = 2;
    /** Days into the program, duration (s), max, avg and target intensity, fit points. */
    private static final Object[][] SESSIONS = {
            {1, 1800, 40, 30, 25, 20.5},
            {3, 1800, 50, 38, 25, 26.0},
            {7, 1500, 55, 42, 30, 31.5},
            {9, 1800, 60, 47, 30, 35.0},
    };

    private Application app;
    private StandInServer server;
    private MainActivity main;
    private LocalDate programStart;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Start.startServer();
        SlendertoneApiClient.reset();
        ControllerStandIn.putInRange(app);
        programStart = LocalDate.now().minusDays(10);
        SignedInUser user = SignedInUser.create(app, server, SignedInUser.MALE, CORE_BUILD, programStart.toDate(), 3);
        for (Object[] session : SESSIONS) {
            user.postSession(dayOfProgram((Integer) session[0]), (Integer) session[1], (Integer) session[2],
                    (Integer) session[3], (Integer) session[4], (Double) session[5]);
        }
        main = (MainActivity) Start.launch(app);
        // Main fetches the session history from the server when it resumes.
        await(() -> {
            ModelImp model = new ModelImp();
            int stored = model.getAllSessions().size();
            model.onDestroy();
            return stored == SESSIONS.length;
        });
        NavigationView drawer = main.findViewById(R.id.nvDrawerItemList);
        drawer.getMenu().performIdentifierAction(R.id.nav_progress, 0);
        await(() -> current() instanceof ProgramSummaryFragment);
    }

    @After
    public void tearDown() {
        ControllerStandIn.tearDown();
        server.stop();
    }

    @Test
    public void summaryTotalsMatchTheStoredSessions() {
        View summary = current().getView();
        // Last session: the newest one.
        assertEquals("35", text(summary, R.id.tvSessionFitPoints));
        assertEquals("60", text(summary, R.id.tvSessionMaxIntensity));
        assertEquals("47", text(summary, R.id.tvSessionAvgIntensity));
        assertEquals("30", text(summary, R.id.tvSessionTargetIntensity));
        // This week (the program's second): its two sessions against 3 sessions x 30 x 1.5.
        assertEquals("Fit points target 135", text(summary, R.id.tvProgressWeekTarget));
        assertEquals(66.5f, ((FitScoreProgressBar) summary.findViewById(R.id.pbFitScore)).getFitScore(), 0.001f);
        assertEquals("1/6", text(summary, R.id.tvWeeksCompleted));
        // History: all four.
        assertEquals("113", text(summary, R.id.tvHistoryFitPoints));
        assertEquals("4", text(summary, R.id.tvHistorySessions));
        assertEquals("01:55:00", text(summary, R.id.tvHistoryTimeToning));

        // The last session's tiles open its detail.
        tap(summary.findViewById(R.id.llLastSession));
        await(() -> current() instanceof SessionDetailFragment);
        assertDetailShows(SESSIONS[3]);
    }

    @Test
    public void historyListsSessionsNewestFirstAndOpensTheirDetail() {
        tap(current().getView().findViewById(R.id.llSessionHistory));
        await(() -> current() instanceof SessionHistoryFragment);

        RecyclerView list = current().getView().findViewById(R.id.rvRecyclerView);
        List<String> fitPoints = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            fitPoints.add(text(row(list, i), R.id.tvFitPoints));
        }
        assertEquals(Arrays.asList("35", "31.5", "26", "20.5"), fitPoints);
        assertEquals("Core Build", text(row(list, 1), R.id.tvTitle));

        tap(row(list, 1));
        await(() -> current() instanceof SessionDetailFragment);
        assertDetailShows(SESSIONS[2]);
    }

    @Test
    public void weekByWeekShowsTonedDaysAndOpensTheWeeksSessions() {
        tap(current().getView().findViewById(R.id.llProgramProgress));
        await(() -> current() instanceof ProgramProgressFragment);

        RecyclerView weeks = current().getView().findViewById(R.id.rvRecyclerView);
        assertEquals(2, weeks.getAdapter().getItemCount());
        // Day columns start on the program's first weekday: sessions on days 1 and 3, then 7 and 9.
        assertEquals("Week 1", text(row(weeks, 0), R.id.tvWeekCount));
        assertEquals(Arrays.asList(false, true, false, true, false, false, false), tonedDays(row(weeks, 0)));
        assertEquals("Week 2", text(row(weeks, 1), R.id.tvWeekCount));
        assertEquals(Arrays.asList(true, false, true, false, false, false, false), tonedDays(row(weeks, 1)));

        tap(row(weeks, 1));
        await(() -> current() instanceof WeeklyProgressFragment);
        RecyclerView days = current().getView().findViewById(R.id.rvRecyclerView);
        // A header for each of the seven days, then its session or an empty row.
        assertEquals(14, days.getAdapter().getItemCount());
        assertEquals("31.5", text(row(days, 1), R.id.tvFitPoints));
        assertEquals("35", text(row(days, 5), R.id.tvFitPoints));

        tap(row(days, 5));
        await(() -> current() instanceof SessionDetailFragment);
        assertDetailShows(SESSIONS[3]);
    }

    private void assertDetailShows(Object[] session) {
        View detail = current().getView();
        assertEquals("Core Build", text(detail, R.id.tvProgramTitle));
        assertEquals(app.getString(R.string.duration, String.format("00:%02d:00", (Integer) session[1] / 60)), text(detail, R.id.tvDuration));
        assertEquals(String.valueOf(session[2]), text(detail, R.id.tvMaxIntensity));
        assertEquals(String.valueOf(session[3]), text(detail, R.id.tvAvgIntensity));
        assertEquals(String.valueOf(session[4]), text(detail, R.id.tvTargetIntensity));
        assertEquals(Constants.FIT_SCORE_DECIMAL_FORMATTER.format(session[5]), text(detail, R.id.tvFitPoints));
        assertEquals(FormatUtils.sessionDetailDateTime(dayOfProgram((Integer) session[0]).getTime()), text(detail, R.id.tvSessionDate));
    }

    private List<Boolean> tonedDays(View row) {
        int toned = ContextCompat.getColor(app, R.color.white);
        List<Boolean> days = new ArrayList<>();
        for (int id : new int[]{R.id.tvDay0, R.id.tvDay1, R.id.tvDay2, R.id.tvDay3, R.id.tvDay4, R.id.tvDay5, R.id.tvDay6}) {
            days.add(((TextView) row.findViewById(id)).getCurrentTextColor() == toned);
        }
        return days;
    }

    private Date dayOfProgram(int day) {
        return programStart.plusDays(day).toDateTimeAtStartOfDay().plusHours(12).toDate();
    }

    private Fragment current() {
        return ScreenSteps.current(main);
    }
}
