/*
 * Exercises Settings in Main with a bonded controller. It covers the serial/UUID toggle, the
 * uninterrupted-toning switch across a trip to the background, and unpairing and then pairing
 * again through each bonding screen. A session is started first, so that leaving Main has a
 * session to keep running or pause. The field screen carries the current bonding screen's
 * controller from one next call to the following one, and leaveAndComeBack drives Main's lifecycle
 * by hand.
 */
package com.teltanix.slendertone.ui.fragment.settings;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.activity.bonding.bonding_success.BondingSuccessActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_one.BondPowerOnActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_three.BondingConfirmSerialActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_two.BondingModeActivity;
import com.teltanix.slendertone.ui.activity.bonding.uninterrupted_toning.UninterruptedToningActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.utility.SlendertonePreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Start;
import standin.controller.ControllerStandIn;
import tapadoo.com.slendertoneblelibrary.utils.SlendertoneBLELibraryPreferenceManager;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.next;
import static com.teltanix.slendertone.ui.ScreenSteps.runFor;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static com.teltanix.slendertone.ui.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Settings, from the drawer of Main with the controller bonded.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final User user = User.onMainWithController();
    /**
     * Holds the controller of the screen the bonding flow is on. Each next call takes the previous
     * one and returns the new one.
     */
    private ActivityController<? extends Activity> screen;

    @Test
    public void uninterruptedToningIsHonouredAndUnpairLeavesNoController() {
        // The play-state checks below need a running session.
        user.startSession();

        // The controller's serial number, which a tap turns into its UUID.
        user.openDrawerItem(R.id.nav_settings);
        TextView serial = user.main.findViewById(R.id.tvSerialNumberUuid);
        assertEquals(user.main.getString(R.string.serial_number, ControllerStandIn.DEFAULT_SERIAL), serial.getText().toString());
        // Tapping switches the same TextView from the serial_number text to the uuid text.
        tap(serial);
        assertEquals(user.main.getString(R.string.uuid, ControllerStandIn.DEFAULT_ADDRESS), serial.getText().toString());

        // Switched on, leaving Main keeps the session running.
        SwitchCompat uninterrupted = user.main.findViewById(R.id.swUninterruptedToning);
        // The switch starts off.
        assertFalse(uninterrupted.isChecked());
        tap(uninterrupted);
        leaveAndComeBack();
        // With the switch on, the session is still running ('R') after Main returns.
        assertEquals('R', user.controller.getPlayState());

        // Switched off, leaving Main pauses it.
        tap(user.main.findViewById(R.id.swUninterruptedToning));
        // Switching it off writes the preference, which is read back here.
        assertFalse(SlendertonePreferenceManager.getUninterruptedToning(user.app));
        leaveAndComeBack();
        // The pause may arrive after Main resumes, so await polls for 'P'.
        await(() -> user.controller.getPlayState() == 'P');

        // Unpair: refused while connected, done once the controller is off.
        Button pairButton = user.main.findViewById(R.id.btnUnpairController);
        tap(pairButton);
        // The first tap, made while connected, only shows error_unpair_device.
        await(() -> Start.shownTexts(user.main).contains(user.main.getString(R.string.error_unpair_device)));
        user.controller.powerOff();
        // The test waits until Main sees the disconnect, or the second tap would meet the same
        // refusal.
        await(() -> !user.main.isControllerConnected());
        tap(pairButton);
        // Once unpaired, the same button becomes the Pair button.
        await(() -> user.main.getString(R.string.btn_pair_controller).equals(pairButton.getText().toString()));
        assertNull(SlendertoneBLELibraryPreferenceManager.getDeviceAddress(user.app));
        // With nothing paired, the controller's details are shown empty.
        assertEquals(user.main.getString(R.string.serial_number, ""), serial.getText().toString());
        // firmware_ble_module takes two arguments, and both are empty with nothing paired.
        assertEquals(user.main.getString(R.string.firmware_ble_module, "", ""), text(user.main, R.id.tvFirmware));
        assertFalse(user.controller.isBonded());

        user.openDrawerItem(R.id.nav_tone);
        // With nothing paired, the tone screen's heading reads no_controller.
        await(() -> user.main.getString(R.string.no_controller).equals(
                ((TextView) user.main.findViewById(R.id.tvConnectHeading)).getText().toString()));

        // Pair goes through bonding back to Main.
        user.openDrawerItem(R.id.nav_settings);
        // The button is tapped only after it becomes enabled again.
        await(() -> ((Button) user.main.findViewById(R.id.btnUnpairController)).isEnabled());
        tap(user.main.findViewById(R.id.btnUnpairController));
        screen = next(screen, BondPowerOnActivity.class);
        // Each step waits for its bonding screen and then makes the controller do what that screen
        // asks for.
        user.controller.powerOn();
        screen = next(screen, BondingModeActivity.class);
        user.controller.enterBondingMode();
        screen = next(screen, BondingConfirmSerialActivity.class);
        await(() -> screen.get().findViewById(R.id.tvSerialNumber).isShown());
        tap(screen.get().findViewById(R.id.btnConfirm));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen = next(screen, UninterruptedToningActivity.class);
        // iBtnYes answers the uninterrupted toning screen.
        tap(screen.get().findViewById(R.id.iBtnYes));
        screen = next(screen, BondingSuccessActivity.class);
        tap(screen.get().findViewById(R.id.btnContinue));
        screen = next(screen, MainActivity.class);
        // Pairing is complete when the controller is bonded and connected and its address equals
        // the one the library saved.
        await(() -> user.controller.isBonded() && user.controller.isConnected()
                && user.controller.getAddress().equals(SlendertoneBLELibraryPreferenceManager.getDeviceAddress(user.app)));
    }

    /** Main goes to the background and comes back, as when the user switches apps. */
    private void leaveAndComeBack() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The calls run pause, stop, restart, start, resume, the order in which the platform runs
        // them.
        instrumentation.callActivityOnPause(user.main);
        instrumentation.callActivityOnStop(user.main);
        // runFor lets time pass while Main is stopped, so whatever the stop set going can act.
        runFor(1000);
        instrumentation.callActivityOnRestart(user.main);
        instrumentation.callActivityOnStart(user.main);
        instrumentation.callActivityOnResume(user.main);
        // idle runs the work that resume posted.
        idle();
    }
}
