package com.teltanix.slendertone.ui.fragment.settings;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.activity.bonding.bonding_success.BondingSuccessActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_one.BondPowerOnActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_three.BondingConfirmSerialActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_two.BondingModeActivity;
import com.teltanix.slendertone.ui.activity.bonding.uninterrupted_toning.UninterruptedToningActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.MainWithController;
import com.teltanix.slendertone.utility.SlendertonePreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Start;
import standin.controller.ControllerStandIn;
import tapadoo.com.slendertoneblelibrary.utils.SlendertoneBLELibraryPreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, from the drawer of Main with the controller bonded.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainWithController app;
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() throws Exception {
        app = new MainWithController();
    }

    @After
    public void tearDown() {
        if (app != null) {
            app.tearDown();
        }
    }

    @Test
    public void uninterruptedToningIsHonouredAndUnpairLeavesNoController() {
        app.startSession();

        // The controller's serial number, which a tap turns into its UUID.
        app.openDrawerItem(R.id.nav_settings);
        TextView serial = app.main.findViewById(R.id.tvSerialNumberUuid);
        assertEquals(app.main.getString(R.string.serial_number, ControllerStandIn.DEFAULT_SERIAL), serial.getText().toString());
        app.tap(serial);
        assertEquals(app.main.getString(R.string.uuid, ControllerStandIn.DEFAULT_ADDRESS), serial.getText().toString());

        // Switched on, leaving Main keeps the session running.
        SwitchCompat uninterrupted = app.main.findViewById(R.id.swUninterruptedToning);
        assertFalse(uninterrupted.isChecked());
        app.tap(uninterrupted);
        leaveAndComeBack();
        assertEquals('R', app.controller.getPlayState());

        // Switched off, leaving Main pauses it.
        app.tap(app.main.findViewById(R.id.swUninterruptedToning));
        assertFalse(SlendertonePreferenceManager.getUninterruptedToning(app.app));
        leaveAndComeBack();
        app.await(() -> app.controller.getPlayState() == 'P');

        // Unpair: refused while connected, done once the controller is off.
        Button pairButton = app.main.findViewById(R.id.btnUnpairController);
        app.tap(pairButton);
        app.await(() -> Start.shownTexts(app.main).contains(app.main.getString(R.string.error_unpair_device)));
        app.controller.powerOff();
        app.await(() -> !app.main.isControllerConnected());
        app.tap(pairButton);
        app.await(() -> app.main.getString(R.string.btn_pair_controller).equals(pairButton.getText().toString()));
        assertNull(SlendertoneBLELibraryPreferenceManager.getDeviceAddress(app.app));
        assertFalse(app.controller.isBonded());

        app.openDrawerItem(R.id.nav_tone);
        app.await(() -> app.main.getString(R.string.no_controller).equals(
                ((TextView) app.main.findViewById(R.id.tvConnectHeading)).getText().toString()));

        // Pair goes through bonding back to Main.
        app.openDrawerItem(R.id.nav_settings);
        app.await(() -> ((Button) app.main.findViewById(R.id.btnUnpairController)).isEnabled());
        app.tap(app.main.findViewById(R.id.btnUnpairController));
        next(BondPowerOnActivity.class);
        app.controller.powerOn();
        next(BondingModeActivity.class);
        app.controller.enterBondingMode();
        next(BondingConfirmSerialActivity.class);
        app.await(() -> screen.get().findViewById(R.id.tvSerialNumber).isShown());
        app.tap(screen.get().findViewById(R.id.btnConfirm));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(UninterruptedToningActivity.class);
        app.tap(screen.get().findViewById(R.id.iBtnYes));
        next(BondingSuccessActivity.class);
        app.tap(screen.get().findViewById(R.id.btnContinue));
        next(MainActivity.class);
        app.await(() -> app.controller.isBonded() && app.controller.isConnected()
                && app.controller.getAddress().equals(SlendertoneBLELibraryPreferenceManager.getDeviceAddress(app.app)));
    }

    /** Main goes to the background and comes back, as when the user switches apps. */
    private void leaveAndComeBack() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(app.main);
        instrumentation.callActivityOnStop(app.main);
        long until = System.currentTimeMillis() + 1000;
        app.await(() -> System.currentTimeMillis() > until);
        instrumentation.callActivityOnRestart(app.main);
        instrumentation.callActivityOnStart(app.main);
        instrumentation.callActivityOnResume(app.main);
        app.idle();
    }

    /** Waits for the app to start this screen, then moves to it as Android would. */
    private void next(Class<? extends Activity> activity) {
        final Intent[] started = new Intent[1];
        app.await(() -> {
            Intent intent = shadowOf(app.app).getNextStartedActivity();
            while (intent != null && !activity.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(app.app).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        if (screen != null) {
            screen.pause().stop();
        }
        screen = Robolectric.buildActivity(activity, started[0]).setup();
    }
}
