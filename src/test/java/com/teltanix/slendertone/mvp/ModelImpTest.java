/*
 * Drives ModelImp against the Realm the application sets up. It checks a profile round trip, the
 * session queries by date and by current programme, and the error log's order and cap. It also
 * loads the program file under a locale with other digits. Each test gets a fresh ModelImp and
 * closes it afterwards.
 */
package com.teltanix.slendertone.mvp;

import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Programme;
import com.teltanix.slendertone.database.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import tapadoo.com.slendertoneblelibrary.controller.controller_states.ErrorState;
import tapadoo.com.slendertoneblelibrary.database.SlendertoneError;
import tapadoo.com.slendertoneblelibrary.model.SlendertoneThrowable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The app's data as ModelImp stores and reads it, in the Realm the application configures.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelImpTest {

    /**
     * One fixed instant, so every daysAgo call measures from the same point and equal offsets give
     * equal dates.
     */
    private static final long NOW = System.currentTimeMillis();

    private ModelImp model;

    @Before
    public void setUp() {
        model = new ModelImp();
    }

    @After
    public void tearDown() {
        model.onDestroy();
    }

    @Test
    public void storesAndReadsBackTheProfileSessionsAndErrorLog() throws InterruptedException {
        Profile profile = new Profile();
        profile.setFirstName("Ann");
        profile.setCurrentProgramme(programme(2, daysAgo(10)));
        model.setOrUpdateProfile(profile, false);
        assertEquals("Ann", model.getProfile().getFirstName());
        assertEquals(2, model.getProfile().getCurrentProgramme().getCode());

        // From the server: three sessions of the current programme (one before it started), one of another.
        model.saveSessionsFromApi(Arrays.asList(session(2, daysAgo(3)), session(2, daysAgo(1)), session(4, daysAgo(2)), session(2, daysAgo(15))));
        // Bounds of 4 and 2 days ago take the sessions from 3 and 2 days ago, so the upper bound
        // is inclusive; those from 1 and 15 days ago fall outside.
        assertEquals(starts(daysAgo(3), daysAgo(2)), starts(model.getSessionBetweenDates(daysAgo(4), daysAgo(2))));
        // The current programme, code 2, started 10 days ago. The code-4 session is left out, and
        // so is the code-2 session from 15 days ago, before that start.
        assertEquals(starts(daysAgo(3), daysAgo(1)), starts(model.getAllSessionsForCurrentProgram()));
        // The newest start wins, not the last one in the saved list (15 days ago).
        assertEquals(daysAgo(1), model.getLastSession().getDateStarted());

        model.copyErrorLogToRealm(new SlendertoneThrowable("Placement", ErrorState.CONTROLLER_PLACEMENT_ERROR));
        // Keeps the two saves in different milliseconds, as the newest-first check below relies
        // on.
        Thread.sleep(2);
        model.copyErrorLogToRealm(new SlendertoneThrowable("Load", ErrorState.LOAD_SENSE_ERROR));
        List<SlendertoneError> log = model.getErrorLog();
        assertEquals(2, log.size());
        // Newest first: the load-sense error, saved second, heads the list.
        assertEquals(ErrorState.LOAD_SENSE_ERROR.getIntValue(), log.get(0).getErrorCode());
    }

    @Test
    public void loadsTheProgramsInALocaleWithOtherDigits() {
        Locale locale = Locale.getDefault();
        // Arabic in Egypt formats numbers with Arabic-Indic digits, so numbers formatted or parsed
        // with the default locale meet other digits.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            model.loadConnectProgramsFromFile(RuntimeEnvironment.getApplication());
        } finally {
            // Restored in finally, so a failing load cannot leave the default locale changed for
            // later tests.
            Locale.setDefault(locale);
        }
        assertNotNull(model.getConnectProgramById(4));
    }

    @Test
    public void errorLogKeepsTheNewestHundred() throws InterruptedException {
        // Saves 101 errors, numbered 0 to 100, one more than the log keeps.
        for (int i = 0; i <= 100; i++) {
            model.copyErrorLogToRealm(new SlendertoneThrowable("error " + i, null));
            Thread.sleep(2);
        }
        List<SlendertoneError> log = model.getErrorLog();
        assertEquals(100, log.size());
        // With no ErrorState the detailed message is the bare message. The newest entry comes
        // first, and the oldest, error 0, has been dropped.
        assertEquals("error 100", log.get(0).getDetailedMessage());
        assertEquals("error 1", log.get(99).getDetailedMessage());
    }

    private static Date daysAgo(int days) {
        return new Date(NOW - TimeUnit.DAYS.toMillis(days));
    }

    private static Programme programme(int code, Date started) {
        Programme programme = new Programme();
        programme.setCode(code);
        programme.setDateStarted(started);
        return programme;
    }

    private static Session session(int programmeCode, Date started) {
        Session session = new Session();
        session.setDateStarted(started);
        session.setProgramme(programme(programmeCode, null));
        return session;
    }

    private static Set<Date> starts(Date... dates) {
        return new HashSet<>(Arrays.asList(dates));
    }

    private static Set<Date> starts(List<Session> sessions) {
        Set<Date> starts = new HashSet<>();
        for (Session session : sessions) {
            starts.add(session.getDateStarted());
        }
        return starts;
    }
}
