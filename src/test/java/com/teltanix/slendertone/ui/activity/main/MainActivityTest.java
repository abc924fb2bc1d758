package com.teltanix.slendertone.ui.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.mvp.Model;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.ui.activity.bonding.stage_one.BondPowerOnActivity;
import com.teltanix.slendertone.ui.fragment.help.HelpMainFragment;
import com.teltanix.slendertone.ui.fragment.profile.ProfileFragment;
import com.teltanix.slendertone.ui.fragment.program_complete.ProgramCompleteFragment;
import com.teltanix.slendertone.ui.fragment.program_summary.ProgramSummaryFragment;
import com.teltanix.slendertone.ui.fragment.programs.ProgramsFragment;
import com.teltanix.slendertone.ui.fragment.purchase_pads.PurchasePadsFragment;
import com.teltanix.slendertone.ui.fragment.session_complete.SessionCompleteFragment;
import com.teltanix.slendertone.ui.fragment.settings.SettingsFragment;
import com.teltanix.slendertone.ui.fragment.tone_home.ToneHomeFragment;
import com.teltanix.slendertone.utility.SharedPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.Start;
import standin.controller.ControllerStandIn;
import standin.server.StandInServer;
import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyData;
import tapadoo.com.slendertoneblelibrary.database.SlendertoneError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the app reaches it from the start: a logged-in user with a complete profile on
 * the stand-in server, and the stand-in controller in range.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "secret12";

    private Application app;
    private StandInServer server;
    private ControllerStandIn controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Start.startServer();
        SlendertoneApiClient.reset();
        server.addUser(EMAIL, PASSWORD, "Ann", "Lee", "ann");
        AccountHelper.addAccount(app, EMAIL, PASSWORD);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SharedPrefsUtil.putBoolean(app, SharedPrefsUtil.HAS_SEEN_QUICK_START, true);
    }

    @After
    public void tearDown() {
        if (main != null) {
            // Stops the presenter's refresh timer, which would outlive the test.
            main.getPresenter().detachView();
        }
        ControllerStandIn.tearDown();
        server.stop();
    }

    @Test
    public void toneHomeShowsTheConnectedControllerWithItsProgramAndBattery() throws Exception {
        startMain(1, new Date(), true);

        await(() -> text(R.id.tvConnectHeading).equals(app.getString(R.string.toning_connected_header)));
        assertTrue(text(R.id.tvConnectSubheading).contains("Core Start"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnContinueProgram).getVisibility());
        assertEquals(controller.getBattery(), batteryShown());

        controller.setBattery(64, false);
        await(() -> batteryShown() == 64);
    }

    @Test
    public void toneHomeWithNoControllerOffersConnectWhichLeadsToBonding() throws Exception {
        startMain(1, new Date(), false);

        await(() -> text(R.id.tvConnectHeading).equals(app.getString(R.string.no_controller)));
        tap(main.findViewById(R.id.btnConnectController));

        assertEquals(BondPowerOnActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void runsASessionFromToneHomeAndFromTheMiniControls() throws Exception {
        startMain(1, new Date(), true);
        controller.setSecondMillis(50);

        tap(main.findViewById(R.id.btnContinueProgram));
        await(() -> controller.getPlayState() == 'R' && toneHome() != null && main.findViewById(R.id.flActiveSessionHolder).isShown());
        dismissToningTip();

        // The intensity button moves the controller's intensity, and the screen follows it.
        toneHome().isButtonActive(true);
        toneHome().onIntensityChanged(4);
        await(() -> controller.getIntensity() == 4 && ((SeekBar) main.findViewById(R.id.isbIntensityLevel)).getProgress() == 4);
        toneHome().isButtonActive(false);
        toneHome().isButtonActive(true);
        toneHome().onIntensityChanged(2);
        await(() -> controller.getIntensity() == 2 && ((SeekBar) main.findViewById(R.id.isbIntensityLevel)).getProgress() == 2);
        toneHome().isButtonActive(false);

        // The clock, the progress graph and the tips follow the controller's countdown.
        List<String> tips = Arrays.asList(app.getResources().getStringArray(R.array.toning_tips_1));
        await(() -> seconds(text(R.id.tvTimeElapsed)) >= 100 && tips.contains(tipShown()));
        assertEquals(20 * 60, seconds(text(R.id.tvTimeElapsed)) + seconds(text(R.id.tvTimeRemaining)));
        assertTrue((int) ReflectionHelpers.getField(main.findViewById(R.id.tgProgress), "progressTime") >= 100);

        // Pause and resume on the toning screen.
        tap(toneHome().getView().findViewById(R.id.ibPause));
        await(() -> controller.getPlayState() == 'P' && main.findViewById(R.id.rlPauseShield).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.ibResume));
        await(() -> controller.getPlayState() == 'R');

        // On another screen the mini controls pause, resume and stop it.
        select(R.id.nav_programs);
        await(() -> main.findViewById(R.id.flMainBleControl).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.flMainBleControl).findViewById(R.id.ibPause));
        await(() -> controller.getPlayState() == 'P');
        tap(main.findViewById(R.id.ibResume));
        await(() -> controller.getPlayState() == 'R');
        assertTrue(current() instanceof ProgramsFragment);

        tap(main.findViewById(R.id.flMainBleControl).findViewById(R.id.ibPause));
        await(() -> controller.getPlayState() == 'P' && main.findViewById(R.id.rlPauseShield).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.ibStop));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> controller.getPlayState() == 'S' && controller.getRecordCount() == 1);
    }

    @Test
    public void finishedSessionIsReadStoredShownAndUploaded() throws Exception {
        startMain(1, new Date(), true);
        controller.setSecondMillis(10);

        tap(main.findViewById(R.id.btnContinueProgram));
        await(() -> controller.getPlayState() == 'R' && toneHome() != null);
        toneHome().isButtonActive(true);
        toneHome().onIntensityChanged(6);
        await(() -> controller.getIntensity() == 6);
        toneHome().isButtonActive(false);

        // The controller's program runs to its end.
        await(() -> current() instanceof SessionCompleteFragment && !server.getSessions(EMAIL).isEmpty());

        Model model = new ModelImp();
        Session session = model.getLastSession();
        assertNotNull(session);
        assertEquals(6, session.getMaxIntensity());
        assertTrue(session.getFitScore() > 0);
        assertEquals(Constants.FIT_SCORE_DECIMAL_FORMATTER.format(session.getFitScore()), text(R.id.tvSessionFitPoints));
        assertEquals(String.valueOf(session.getMaxIntensity()), text(R.id.tvSessionMaxIntensity));
        assertEquals(String.valueOf(session.getAvgIntensity()), text(R.id.tvSessionAvgIntensity));

        JsonObject uploaded = server.getSessions(EMAIL).get(0);
        assertEquals(session.getMaxIntensity(), uploaded.get("max_intensity").getAsInt());
        assertEquals(TimeUnit.MILLISECONDS.toSeconds(session.getDateStarted().getTime()),
                TimeUnit.MILLISECONDS.toSeconds(serverDate(uploaded.get("date_started").getAsString()).getTime()));
        await(() -> model.getAllSessionsForUpload().isEmpty());
        model.onDestroy();
    }

    @Test
    public void sessionAfterTheProgramsLastWeekShowsProgramComplete() throws Exception {
        startMain(1, new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6 * 7) - TimeUnit.HOURS.toMillis(1)), true);
        controller.setSecondMillis(5);

        tap(main.findViewById(R.id.btnContinueProgram));
        await(() -> current() instanceof ProgramCompleteFragment);
        assertEquals(1, controller.getRecordCount());
    }

    @Test
    public void controllerAlertsShowTheirDialogAndErrorsAreLogged() throws Exception {
        startMain(1, new Date(), true);

        controller.setBattery(15, false);
        DialogFragment lowBattery = awaitErrorDialog();
        assertEquals(app.getString(R.string.alert_title_low_power).toUpperCase(), dialogText(lowBattery, R.id.tvAlertTitle));
        tap(lowBattery.getDialog().findViewById(R.id.btnAlertOk));
        await(() -> main.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment") == null);

        controller.reportError(4);
        DialogFragment padError = awaitErrorDialog();
        assertEquals(app.getString(R.string.alert_title_load_sense).toUpperCase(), dialogText(padError, R.id.tvAlertTitle));

        Model model = new ModelImp();
        await(() -> {
            List<SlendertoneError> log = model.getErrorLog();
            return !log.isEmpty() && log.get(0).getErrorCode() == 4;
        });
        model.onDestroy();
    }

    @Test
    public void drawerOpensEveryScreenAndBackReturnsToToneHome() throws Exception {
        startMain(1, new Date(), true);
        DrawerLayout drawer = main.findViewById(R.id.dlNavDrawer);

        int[] items = {R.id.nav_pads, R.id.nav_programs, R.id.nav_progress, R.id.nav_settings, R.id.nav_help};
        Class<?>[] screens = {PurchasePadsFragment.class, ProgramsFragment.class, ProgramSummaryFragment.class,
                SettingsFragment.class, HelpMainFragment.class};
        for (int i = 0; i < items.length; i++) {
            select(items[i]);
            assertEquals(screens[i], current().getClass());

            // Back off a top-level screen returns to the toning screen.
            main.onBackPressed();
            idle();
            assertTrue(current() instanceof ToneHomeFragment);
        }

        // The header opens the profile.
        tap(((NavigationView) main.findViewById(R.id.nvDrawerItemList)).getHeaderView(0).findViewById(R.id.flNavDrawerHeader));
        assertTrue(current() instanceof ProfileFragment);
        main.onBackPressed();
        idle();
        assertTrue(current() instanceof ToneHomeFragment);

        // Back with the drawer open closes it and stays; once closed, back leaves from the toning
        // screen. (The drawer's slide runs only as frames are drawn, which this window doesn't do,
        // so the test closes it at once.)
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        idle();
        assertFalse(main.isFinishing());
        assertTrue(current() instanceof ToneHomeFragment);
        drawer.closeDrawer(Gravity.START, false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void continueWithAnotherProgramOnTheControllerOffersAndWritesTheUpdate() throws Exception {
        startMain(2, new Date(), true);
        assertEquals(1, controller.getProgramId());

        tap(main.findViewById(R.id.btnContinueProgram));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains(new ModelImp().getConnectProgramNameById(2)));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> controller.getProgramId() == 2);
        await(() -> Start.shownTexts(main).contains(app.getString(R.string.alert_message_update_treatment_program_finished_title)));
        assertEquals('S', controller.getPlayState());
    }

    @Test
    public void mainStartUploadsTheFlaggedProfileAndPendingSessionsAndFetchesHistoryAtMostEvery3Hours() throws Exception {
        startMain(1, new Date(), true);
        Model model = new ModelImp();
        model.updateProfile("Anna", "Lee", "annie");
        model.setProfileUploadRequired(true);
        ConnectCompliancyData record = new ConnectCompliancyData();
        record.setDate(new Date(TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())) - TimeUnit.HOURS.toMillis(2)));
        record.setProgramId(1);
        record.setSessionLength(600);
        record.setFitScore(12.5);
        record.setUploadRequired(true);
        model.setOrUpdateSession(record);
        long fromServer = TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())) - TimeUnit.DAYS.toMillis(1);
        post(server, "sessions/", "{\"programme\":1,\"fit_score\":30,\"duration\":1200,\"max_intensity\":20,\"avg_intensity\":15,"
                + "\"date_started\":\"" + serverDate(new Date(fromServer)) + "\"}");

        // Main starts again, within 3 hours of its last history download.
        main.getPresenter().detachView();
        main = (MainActivity) Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> "Anna".equals(server.getProfile(EMAIL).get("first_name").getAsString())
                && server.getSessions(EMAIL).size() == 2 && model.getAllSessionsForUpload().isEmpty());
        idleFor(2000);
        assertNull(model.getSessionById(fromServer));

        // Once 3 hours have passed, it downloads the history.
        SharedPrefsUtil.putLong(app, SharedPrefsUtil.SESSION_HISTORY_UPDATE, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3) - 1000);
        main.getPresenter().detachView();
        main = (MainActivity) Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> model.getSessionById(fromServer) != null);
        model.onDestroy();
    }

    /* ---- the start ---- */

    /**
     * Gives the user's server profile the answers of program setup, with this programme started at
     * this date, puts the controller in range (bonded earlier or not), and launches the app.
     */
    private void startMain(int programme, Date started, boolean bonded) throws Exception {
        put(server, "profile/", "{\"date_of_birth\":\"1990-04-23\",\"activity_level\":2,\"gender\":2,\"sessions_per_week\":3,"
                + "\"current_programme\":{\"code\":" + programme + ",\"date_started\":\"" + serverDate(started) + "\"},"
                + "\"motivation\":{\"code\":1}}");
        controller = bonded ? ControllerStandIn.putInRangeBonded(app) : ControllerStandIn.putInRange(app);
        // The application's interface to the library was made before the stand-in granted the
        // Bluetooth permission.
        SlendertoneApplication.forceRecreateService(false);

        Activity screen = Start.launch(app);
        assertTrue(screen.getClass().getSimpleName(), screen instanceof MainActivity);
        main = (MainActivity) screen;
        if (bonded) {
            await(() -> toneHome() != null && main.findViewById(R.id.btnContinueProgram).isShown());
        }
    }

    private static String serverDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date);
    }

    private static Date serverDate(String date) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(date);
    }

    private static void put(StandInServer server, String path, String json) throws Exception {
        send(server, "PUT", path, json);
    }

    private static void post(StandInServer server, String path, String json) throws Exception {
        send(server, "POST", path, json);
    }

    private static void send(StandInServer server, String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getApiUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString((EMAIL + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /* ---- the screen ---- */

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.flFragContainer);
    }

    private ToneHomeFragment toneHome() {
        Fragment fragment = current();
        return fragment instanceof ToneHomeFragment && fragment.getView() != null ? (ToneHomeFragment) fragment : null;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int batteryShown() {
        return ReflectionHelpers.getField(toneHome().getView().findViewById(R.id.bvBattery), "currentBatteryLevel");
    }

    private String tipShown() {
        View tip = ((TextSwitcher) main.findViewById(R.id.tsToningTip)).getCurrentView();
        return ((TextView) tip).getText().toString();
    }

    private static int seconds(String hhMmSs) {
        String[] parts = hhMmSs.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    /** Picks the item from the drawer's menu, as a tap on it does. */
    private void select(int itemId) {
        ((NavigationView) main.findViewById(R.id.nvDrawerItemList)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private void dismissToningTip() {
        DialogFragment tip = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ToningTipAlertDialogFragment");
        if (tip != null && tip.getDialog() != null) {
            tap(tip.getDialog().findViewById(R.id.btnAlertOk));
        }
    }

    private DialogFragment awaitErrorDialog() {
        await(() -> {
            Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment");
            return dialog != null && ((DialogFragment) dialog).getDialog() != null && ((DialogFragment) dialog).getDialog().isShowing();
        });
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment");
    }

    private static String dialogText(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /** Taps a view, then lets the click debouncing run out, as between a user's taps. */
    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /** Idles the main looper (advancing its clock) while the controller and server work in real time. */
    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
