package com.teltanix.slendertone.ui.activity.forgot_password;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.ui.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.Start;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asking for a password reset from the log-in screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Start.startServer();
        // The API client is built once per process; a test's server and application need a new one.
        SlendertoneApiClient.reset();
        server.addUser("ann@example.com", "secret1", "Ann", "Lee", "Ann L");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void resetForAKnownAddressSaysTheInstructionsWereSent() {
        Activity screen = requestReset("ann@example.com");

        String sent = app.getString(R.string.instruction_sent);
        waitFor(() -> Start.shownTexts(screen).contains(sent));
        assertTrue(Start.shownTexts(screen).contains(app.getString(R.string.instruction_sent_to_email)));
        assertEquals(Collections.singletonList("ann@example.com"), server.getPasswordResets());
    }

    @Test
    public void resetForAnUnknownAddressSaysItIsNotRegistered() {
        Activity screen = requestReset("bob@example.com");

        String notFound = app.getString(R.string.error_email_not_found);
        waitFor(() -> Start.shownTexts(screen).contains(notFound));
        assertTrue(server.getPasswordResets().isEmpty());
    }

    /**
     * From the start through the welcome and log-in screens to this one, then asks for a reset.
     */
    private Activity requestReset(String email) {
        Start.launch(app).findViewById(R.id.btnWelcomeLogin).performClick();
        Activity login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get();
        login.findViewById(R.id.btnForgotPassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity screen = Robolectric.buildActivity(ForgotPasswordActivity.class, next(ForgotPasswordActivity.class)).setup().get();

        ((EditText) screen.findViewById(R.id.etEmailAddress)).setText(email);
        shadowOf(Looper.getMainLooper()).idle();
        View reset = screen.findViewById(R.id.btnReset);
        assertEquals(View.VISIBLE, reset.getVisibility());
        reset.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private Intent next(Class<? extends Activity> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
