/*
 * Walks the bonding flow from BondPowerOnActivity through the bonding-mode and serial-confirm
 * screens, moving a ControllerStandIn between screens as each one expects. Each step passes the
 * current ActivityController to next(), which returns the controller of the following screen, and
 * the field screen always holds the screen being driven. One test turns down the first controller
 * offered, takes a second one added with its own address and serial, and checks the serial,
 * firmware and address the library stored. The other test takes the controller out of bonding mode
 * before confirming and expects the error screen.
 */
package com.teltanix.slendertone.ui.activity.bonding;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.activity.bonding.bonding_success.BondingSuccessActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_error.BondErrorActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_one.BondPowerOnActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_three.BondingConfirmSerialActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_two.BondingModeActivity;
import com.teltanix.slendertone.ui.activity.bonding.uninterrupted_toning.UninterruptedToningActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import standin.controller.ControllerStandIn;
import tapadoo.com.slendertoneblelibrary.utils.SlendertoneBLELibraryPreferenceManager;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.awaitStarted;
import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.next;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Bonding a controller, from the power-on screen to Main, against the stand-in controller.
 */
@RunWith(RobolectricTestRunner.class)
public class BondingTest {

    private Application app;
    private ControllerStandIn controller;
    /**
     * Replaced after each next() call, so serialShown and the taps always read views from the
     * screen currently being driven.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() {
        // The bonding screens pulse for seconds; frames then come only as the test moves the clock,
        // rather than each screen's setup playing the whole pulse.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // The controller is in range but switched off, so the power-on screen waits until
        // walkToConfirmSerial powers it on.
        controller = ControllerStandIn.putInRange(app);
        controller.powerOff();
    }

    @After
    public void tearDown() {
        // The last tap's debouncing must run out now: pending main-looper work is dropped between
        // tests, and a click listener left disabled would swallow the next test's first tap.
        idle();
        ControllerStandIn.tearDown();
    }

    @Test
    public void bondsTheConfirmedControllerAndOpensMain() {
        // This second controller is in bonding mode before the walk starts, so it can be found and
        // offered after "Not mine". Its address and serial are the values checked in the library's
        // preferences at the end.
        ControllerStandIn other = ControllerStandIn.addController(app, "C0:11:7E:00:09:99", "TC20249999");
        other.enterBondingMode();
        walkToConfirmSerial();
        // The serial field shows the last four characters of a serial, so TC20249999 later appears
        // as 9999.
        assertEquals("0417", serialShown());

        // "Not mine" offers the next controller found.
        tap(screen.get().findViewById(R.id.btnNotMine));
        await(() -> "9999".equals(serialShown()));

        confirmPairing();
        screen = next(screen, UninterruptedToningActivity.class);
        tap(screen.get().findViewById(R.id.iBtnYes));
        screen = next(screen, BondingSuccessActivity.class);
        tap(screen.get().findViewById(R.id.btnContinue));
        awaitStarted(MainActivity.class);

        // Polled rather than asserted once, so the check does not depend on the preferences
        // already being written when Main starts.
        await(() -> "TC20249999".equals(SlendertoneBLELibraryPreferenceManager.getDeviceSerialNumber(app))
                && "v2.5".equals(SlendertoneBLELibraryPreferenceManager.getDeviceFirmwareNumber(app))
                && "C0:11:7E:00:09:99".equals(SlendertoneBLELibraryPreferenceManager.getDeviceAddress(app)));
        assertTrue(other.isBonded());
    }

    @Test
    public void refusedKeyExchangeOpensTheErrorScreen() {
        walkToConfirmSerial();
        // The controller leaves bonding mode before the phone answers its challenge.
        controller.leaveBondingMode();
        confirmPairing();
        awaitStarted(BondErrorActivity.class);
    }

    /**
     * Precondition: the controller is off, as setUp leaves it. Powering it on moves the first
     * screen on, and entering bonding mode moves the second screen on.
     */
    private void walkToConfirmSerial() {
        screen = Robolectric.buildActivity(BondPowerOnActivity.class).setup();
        controller.powerOn();
        screen = next(screen, BondingModeActivity.class);
        controller.enterBondingMode();
        screen = next(screen, BondingConfirmSerialActivity.class);
        // serialShown returns an empty string while the field is hidden, so this waits until a
        // serial is actually displayed.
        await(() -> !serialShown().isEmpty());
    }

    /**
     * Confirm opens an AlertDialog. Its positive button is clicked directly, and the test relies
     * on that dialog being the latest one shown.
     */
    private void confirmPairing() {
        tap(screen.get().findViewById(R.id.btnConfirm));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String serialShown() {
        TextView serial = screen.get().findViewById(R.id.tvSerialNumber);
        // A hidden field counts as empty, so text left over from an earlier controller never
        // passes as a shown serial.
        return serial.getVisibility() == android.view.View.VISIBLE ? serial.getText().toString() : "";
    }
}
