/*
 * Drives MainActivity reached through the User rule, with a complete server profile and a
 * ControllerStandIn in range. startMain sets the programme and its start date, places the
 * controller bonded or not, launches to Main and, when the controller is bonded, waits for
 * ToneHomeFragment's continue button. The tests then act on the controller, for example battery,
 * power, reported errors and session timing, and read the screen through helpers. Those helpers
 * find the current fragment, read private view fields by reflection, or parse the hh:mm:ss clocks.
 * The areas covered are connection status, the way into bonding, sessions stopped or run to their
 * end, programme completion, alert dialogs, drawer and back navigation, the programme update
 * offer, and syncing when Main starts.
 */
package com.teltanix.slendertone.ui.activity.main;

import android.Manifest;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.mvp.Model;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.activity.bonding.stage_one.BondPowerOnActivity;
import com.teltanix.slendertone.ui.fragment.help.HelpMainFragment;
import com.teltanix.slendertone.ui.fragment.program_complete.ProgramCompleteFragment;
import com.teltanix.slendertone.ui.fragment.program_summary.ProgramSummaryFragment;
import com.teltanix.slendertone.ui.fragment.programs.ProgramsFragment;
import com.teltanix.slendertone.ui.fragment.purchase_pads.PurchasePadsFragment;
import com.teltanix.slendertone.ui.fragment.session_complete.SessionCompleteFragment;
import com.teltanix.slendertone.ui.fragment.settings.SettingsFragment;
import com.teltanix.slendertone.ui.fragment.tone_home.ToneHomeFragment;
import com.teltanix.slendertone.utility.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import standin.Start;
import standin.controller.ControllerStandIn;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.ControllerState;
import tapadoo.com.slendertoneblelibrary.database.ConnectCompliancyData;
import tapadoo.com.slendertoneblelibrary.database.SlendertoneError;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.runFor;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static com.teltanix.slendertone.ui.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the app reaches it from the start: a logged-in user with a complete profile on
 * the stand-in server, and the stand-in controller in range.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final User user = new User();
    private ControllerStandIn controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        user.onDevice();
        // Granted before launch, so the app finds notification permission already held.
        shadowOf(user.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SharedPrefsUtil.putBoolean(user.app, SharedPrefsUtil.HAS_SEEN_QUICK_START, true);
    }

    @Test
    public void toneHomeShowsTheConnectedControllerWithItsProgramAndBattery() throws Exception {
        startMain(1, new Date(), true);

        await(() -> text(main, R.id.tvConnectHeading).equals(user.app.getString(R.string.toning_connected_header)));
        // Programme 1, as startMain sets it here, is shown under the name Core Start.
        assertTrue(text(main, R.id.tvConnectSubheading).contains("Core Start"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnContinueProgram).getVisibility());

        // The controller reports a new level once connected, and the screen follows it.
        controller.setBattery(64, false);
        // batteryShown reads the battery view's private level field, because the level is drawn
        // rather than shown as text.
        await(() -> batteryShown() == 64);

        // Switched off, it reports powering off before the link drops; switched on, it reconnects.
        controller.powerOff();
        await(() -> text(main, R.id.tvConnectHeading).equals(user.app.getString(R.string.toning_disconnected_header)));
        // The disconnected header alone does not show why; the state confirms the controller
        // reported powering off.
        assertEquals(ControllerState.POWER_OFF, main.getCurrentControllerState());
        controller.powerOn();
        await(() -> text(main, R.id.tvConnectHeading).equals(user.app.getString(R.string.toning_connected_header)));
    }

    @Test
    public void toneHomeWithNoControllerOffersConnectWhichLeadsToBonding() throws Exception {
        startMain(1, new Date(), false);

        await(() -> text(main, R.id.tvConnectHeading).equals(user.app.getString(R.string.no_controller)));
        tap(main.findViewById(R.id.btnConnectController));

        assertEquals(BondPowerOnActivity.class.getName(), shadowOf(user.app).getNextStartedActivity().getComponent().getClassName());
        // Opening bonding also finishes Main.
        assertTrue(main.isFinishing());
    }

    @Test
    public void runsASessionFromToneHomeAndFromTheMiniControls() throws Exception {
        startMain(1, new Date(), true);
        controller.setSecondMillis(50);

        tap(main.findViewById(R.id.btnContinueProgram));
        // Waits on the controller's play state and on the screen's active-session holder, since
        // the two update separately.
        await(() -> controller.getPlayState() == 'R' && toneHome() != null && main.findViewById(R.id.flActiveSessionHolder).isShown());
        // The toning tip may or may not be up; it is dismissed only when its dialog exists.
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
        // A press at the level the controller already has changes nothing.
        toneHome().isButtonActive(true);
        toneHome().onIntensityChanged(2);
        toneHome().isButtonActive(false);
        // Gives any command sent for the unchanged level time to reach the controller before the
        // level is checked.
        runFor(300);
        assertEquals(2, controller.getIntensity());

        // The clock, the progress graph and the tips follow the controller's countdown, also when
        // the main looper is held up for a while, as on a busy machine.
        Thread.sleep(1000);
        List<String> tips = Arrays.asList(user.app.getResources().getStringArray(R.array.toning_tips_1));
        await(() -> seconds(text(main, R.id.tvTimeElapsed)) >= 100 && tips.contains(tipShown()));
        // Elapsed and remaining time always add up to 1200 seconds. For example, 00:01:40 elapsed
        // and 00:18:20 remaining give 100 + 1100 = 1200.
        assertEquals(20 * 60, seconds(text(main, R.id.tvTimeElapsed)) + seconds(text(main, R.id.tvTimeRemaining)));
        // progressTime is a private field of the progress graph, read by reflection.
        assertTrue((int) ReflectionHelpers.getField(main.findViewById(R.id.tgProgress), "progressTime") >= 100);

        // Pause and resume on the toning screen.
        tap(toneHome().getView().findViewById(R.id.ibPause));
        await(() -> controller.getPlayState() == 'P' && main.findViewById(R.id.rlPauseShield).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.ibResume));
        await(() -> controller.getPlayState() == 'R');

        // On another screen the mini controls pause, resume and stop it.
        user.openDrawerItem(R.id.nav_programs);
        // The mini controls are awaited because they appear only once the other screen is up.
        await(() -> main.findViewById(R.id.flMainBleControl).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.flMainBleControl).findViewById(R.id.ibPause));
        await(() -> controller.getPlayState() == 'P');
        tap(main.findViewById(R.id.ibResume));
        await(() -> controller.getPlayState() == 'R');
        assertTrue(user.current() instanceof ProgramsFragment);

        tap(main.findViewById(R.id.flMainBleControl).findViewById(R.id.ibPause));
        await(() -> controller.getPlayState() == 'P' && main.findViewById(R.id.rlPauseShield).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.ibStop));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A record count of 1 shows that the stopped session was recorded on the controller.
        await(() -> controller.getPlayState() == 'S' && controller.getRecordCount() == 1);

        // A stopped session is not a finished one: once its record is read, the controller stays on.
        await(() -> user.current() instanceof SessionCompleteFragment);
        runFor(300);
        // In contrast with the finished-session test, where the controller switches itself off
        // after its session.
        assertTrue(controller.isConnected());
    }

    @Test
    public void finishedSessionIsReadStoredShownAndUploaded() throws Exception {
        startMain(1, new Date(), true);
        controller.setSecondMillis(10);

        tap(main.findViewById(R.id.btnContinueProgram));
        await(() -> controller.getPlayState() == 'R' && toneHome() != null);
        toneHome().isButtonActive(true);
        // Intensity 6 is the value later expected as the session's maximum, both locally and on
        // the server.
        toneHome().onIntensityChanged(6);
        await(() -> controller.getIntensity() == 6);
        toneHome().isButtonActive(false);

        // The controller's program runs to its end.
        await(() -> user.current() instanceof SessionCompleteFragment && !user.server.getSessions(User.EMAIL).isEmpty());

        Model model = new ModelImp();
        Session session = model.getLastSession();
        assertNotNull(session);
        assertEquals(6, session.getMaxIntensity());
        assertTrue(session.getFitScore() > 0);
        // The shown fit score must match the app's own formatter applied to the stored value.
        assertEquals(Constants.FIT_SCORE_DECIMAL_FORMATTER.format(session.getFitScore()), text(main, R.id.tvSessionFitPoints));
        assertEquals(String.valueOf(session.getMaxIntensity()), text(main, R.id.tvSessionMaxIntensity));
        assertEquals(String.valueOf(session.getAvgIntensity()), text(main, R.id.tvSessionAvgIntensity));

        JsonObject uploaded = user.server.getSessions(User.EMAIL).get(0);
        assertEquals(session.getMaxIntensity(), uploaded.get("max_intensity").getAsInt());
        // The comparison is made in whole seconds because the server date format carries no
        // milliseconds.
        assertEquals(TimeUnit.MILLISECONDS.toSeconds(session.getDateStarted().getTime()),
                TimeUnit.MILLISECONDS.toSeconds(serverDate(uploaded.get("date_started").getAsString()).getTime()));
        // The local record is no longer flagged for upload once it has been sent.
        await(() -> model.getAllSessionsForUpload().isEmpty());
        model.onDestroy();

        // The controller has switched itself off; switched on, it is ready for the next session.
        user.openDrawerItem(R.id.nav_tone);
        await(() -> toneHome() != null && text(main, R.id.tvConnectHeading).equals(user.app.getString(R.string.toning_disconnected_header)));
        controller.powerOn();
        await(() -> text(main, R.id.tvConnectHeading).equals(user.app.getString(R.string.toning_connected_header)));
    }

    @Test
    public void sessionAfterTheProgramsLastWeekShowsProgramComplete() throws Exception {
        // The programme is started 42 days and one hour ago, so six full weeks have passed.
        startMain(1, new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6 * 7) - TimeUnit.HOURS.toMillis(1)), true);
        controller.setSecondMillis(5);

        tap(main.findViewById(R.id.btnContinueProgram));
        await(() -> user.current() instanceof ProgramCompleteFragment);
        // The session record is still read from the controller before the completion screen
        // appears.
        assertEquals(1, controller.getRecordCount());
    }

    @Test
    public void controllerAlertsShowTheirDialogAndErrorsAreLogged() throws Exception {
        startMain(1, new Date(), true);

        controller.setBattery(15, false);
        DialogFragment lowBattery = awaitErrorDialog();
        // Titles are compared upper-cased, matching what the dialog shows.
        assertEquals(user.app.getString(R.string.alert_title_low_power).toUpperCase(), dialogText(lowBattery, R.id.tvAlertTitle));
        tap(lowBattery.getDialog().findViewById(R.id.btnAlertOk));
        // Waits until the low-battery dialog has gone, so awaitErrorDialog then finds the
        // pad-error dialog and not this one.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment") == null);

        controller.reportError(4);
        DialogFragment padError = awaitErrorDialog();
        assertEquals(user.app.getString(R.string.alert_title_load_sense).toUpperCase(), dialogText(padError, R.id.tvAlertTitle));

        Model model = new ModelImp();
        // The newest log entry must carry the reported code 4; until it does, the check keeps
        // polling.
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

        // items and screens are parallel arrays: the drawer item at each index opens the fragment
        // class at the same index.
        int[] items = {R.id.nav_pads, R.id.nav_programs, R.id.nav_progress, R.id.nav_settings, R.id.nav_help};
        Class<?>[] screens = {PurchasePadsFragment.class, ProgramsFragment.class, ProgramSummaryFragment.class,
                SettingsFragment.class, HelpMainFragment.class};
        for (int i = 0; i < items.length; i++) {
            user.openDrawerItem(items[i]);
            assertEquals(screens[i], user.current().getClass());

            // Back off a top-level screen returns to the toning screen.
            main.onBackPressed();
            idle();
            assertTrue(user.current() instanceof ToneHomeFragment);
        }

        // The header opens the profile.
        user.openProfile();
        main.onBackPressed();
        idle();
        assertTrue(user.current() instanceof ToneHomeFragment);

        // Back with the drawer open closes it and stays; once closed, back leaves from the toning
        // screen. (The drawer's slide runs only as frames are drawn, which this window doesn't do,
        // so the test closes it at once.)
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        idle();
        assertFalse(main.isFinishing());
        assertTrue(user.current() instanceof ToneHomeFragment);
        drawer.closeDrawer(Gravity.START, false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void continueWithAnotherProgramOnTheControllerOffersAndWritesTheUpdate() throws Exception {
        startMain(2, new Date(), true);
        // The controller holds programme 1 while the profile is on programme 2, and that mismatch
        // is what makes Continue offer the update.
        assertEquals(1, controller.getProgramId());

        tap(main.findViewById(R.id.btnContinueProgram));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The offer's message names programme 2 as the model reports its name.
        assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains(new ModelImp().getConnectProgramNameById(2)));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> controller.getProgramId() == 2);
        await(() -> Start.shownTexts(main).contains(user.app.getString(R.string.alert_message_update_treatment_program_finished_title)));
        assertEquals('S', controller.getPlayState());
    }

    @Test
    public void mainStartUploadsTheFlaggedProfileAndPendingSessionsAndFetchesHistoryAtMostEvery3Hours() throws Exception {
        startMain(1, new Date(), true);
        Model model = new ModelImp();
        // The local profile is changed and flagged, so it is the one the next start of Main must
        // upload.
        model.updateProfile("Anna", "Lee", "annie");
        model.setProfileUploadRequired(true);
        ConnectCompliancyData record = new ConnectCompliancyData();
        // Two hours ago, truncated to whole seconds to match the precision the server keeps.
        record.setDate(new Date(TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())) - TimeUnit.HOURS.toMillis(2)));
        record.setProgramId(1);
        record.setSessionLength(600);
        record.setFitScore(12.5);
        record.setUploadRequired(true);
        model.setOrUpdateSession(record);
        // This session exists only on the server, a day ago in whole seconds. It is looked up
        // locally by this millisecond value, and it is present locally only once history is
        // downloaded.
        long fromServer = TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())) - TimeUnit.DAYS.toMillis(1);
        user.postSession(new Date(fromServer), 1200, 20, 15, 15, 30);

        // Main starts again, within 3 hours of its last history download.
        main.getPresenter().detachView();
        main = user.main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> "Anna".equals(user.server.getProfile(User.EMAIL).get("first_name").getAsString())
                && user.server.getSessions(User.EMAIL).size() == 2 && model.getAllSessionsForUpload().isEmpty());
        runFor(2000);
        // Still missing after two seconds, because the last history download was within 3 hours.
        assertNull(model.getSessionById(fromServer));

        // Once 3 hours have passed, it downloads the history.
        SharedPrefsUtil.putLong(user.app, SharedPrefsUtil.SESSION_HISTORY_UPDATE, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3) - 1000);
        main.getPresenter().detachView();
        main = user.main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> model.getSessionById(fromServer) != null);
        model.onDestroy();
    }

    /* ---- the start ---- */

    /**
     * Gives the user's server profile the answers of program setup, with this programme started at
     * this date, puts the controller in range (bonded earlier or not), and launches the app.
     */
    private void startMain(int programme, Date started, boolean bonded) throws Exception {
        controller = user.withProfile(User.FEMALE, programme, started, 3).withController(bonded).controller;
        main = user.launchToMain();
        if (bonded) {
            // Only a bonded controller makes the continue button appear, so the test waits for it
            // only in that case.
            await(() -> toneHome() != null && main.findViewById(R.id.btnContinueProgram).isShown());
        }
    }

    private static Date serverDate(String date) throws Exception {
        // The Z pattern reads a numeric offset such as +0000; Locale.US keeps parsing independent
        // of the device locale.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(date);
    }

    /* ---- the screen ---- */

    private ToneHomeFragment toneHome() {
        Fragment fragment = user.current();
        // Returns null while the current fragment is not ToneHomeFragment or has no view yet, so
        // awaits can poll it safely.
        return fragment instanceof ToneHomeFragment && fragment.getView() != null ? (ToneHomeFragment) fragment : null;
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
        // Expects three colon-separated parts: "00:01:40" gives 0 * 3600 + 1 * 60 + 40 = 100.
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    private void dismissToningTip() {
        DialogFragment tip = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ToningTipAlertDialogFragment");
        // Dismissed only if the tip's fragment exists and has a dialog.
        if (tip != null && tip.getDialog() != null) {
            tap(tip.getDialog().findViewById(R.id.btnAlertOk));
        }
    }

    private DialogFragment awaitErrorDialog() {
        await(() -> {
            Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment");
            // Waits for the dialog to be showing, not just for its fragment to be added.
            return dialog != null && ((DialogFragment) dialog).getDialog() != null && ((DialogFragment) dialog).getDialog().isShowing();
        });
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment");
    }

    private static String dialogText(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }
}
