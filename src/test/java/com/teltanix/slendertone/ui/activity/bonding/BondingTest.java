package com.teltanix.slendertone.ui.activity.bonding;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.controller.ControllerStandIn;
import tapadoo.com.slendertoneblelibrary.utils.SlendertoneBLELibraryPreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bonding a controller, from the power-on screen to Main, against the stand-in controller.
 */
@RunWith(RobolectricTestRunner.class)
public class BondingTest {

    private Application app;
    private ControllerStandIn controller;
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() {
        // The bonding screens pulse for seconds; frames then come only as the test moves the clock,
        // rather than each screen's setup playing the whole pulse.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        controller = ControllerStandIn.putInRange(app);
        controller.powerOff();
    }

    @After
    public void tearDown() {
        // The last tap's debouncing must run out now: pending main-looper work is dropped between
        // tests, and a click listener left disabled would swallow the next test's first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ControllerStandIn.tearDown();
    }

    @Test
    public void bondsTheConfirmedControllerAndOpensMain() {
        ControllerStandIn other = ControllerStandIn.addController(app, "C0:11:7E:00:09:99", "TC20249999");
        other.enterBondingMode();
        walkToConfirmSerial();
        assertEquals("0417", serialShown());

        // "Not mine" offers the next controller found.
        tap(R.id.btnNotMine);
        await(() -> "9999".equals(serialShown()));

        confirmPairing();
        next(UninterruptedToningActivity.class);
        tap(R.id.iBtnYes);
        next(BondingSuccessActivity.class);
        tap(R.id.btnContinue);
        awaitStarted(MainActivity.class);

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

    private void walkToConfirmSerial() {
        screen = Robolectric.buildActivity(BondPowerOnActivity.class).setup();
        controller.powerOn();
        next(BondingModeActivity.class);
        controller.enterBondingMode();
        next(BondingConfirmSerialActivity.class);
        await(() -> !serialShown().isEmpty());
    }

    private void confirmPairing() {
        tap(R.id.btnConfirm);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Lets a frame pass, and with it the click debouncing of the previous tap, as a user's tap would. */
    private void tap(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.get().findViewById(id).performClick();
    }

    private String serialShown() {
        TextView serial = screen.get().findViewById(R.id.tvSerialNumber);
        return serial.getVisibility() == android.view.View.VISIBLE ? serial.getText().toString() : "";
    }

    /** Waits for the current screen to start the next one, then moves to it as Android would. */
    private void next(Class<? extends Activity> activity) {
        Intent intent = awaitStarted(activity);
        ActivityController<? extends Activity> previous = screen;
        previous.pause();
        screen = Robolectric.buildActivity(activity, intent).setup();
        previous.stop().destroy();
    }

    private Intent awaitStarted(Class<? extends Activity> activity) {
        final Intent[] started = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && !activity.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return started[0];
    }

    /** Idles the main looper (advancing its clock) while the controller works in real time. */
    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
