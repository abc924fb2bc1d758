package com.teltanix.slendertone.ui.activity.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.ui.activity.program_setup.ProgramSetupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.Start;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in from the welcome screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
    public void loginStoresTheProfileAndMovesOn() {
        ActivityController<LoginActivity> login = openLogin();
        logIn(login.get(), "ann@example.com", "secret1");

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The stand-in's new user has not set up a program yet.
        assertEquals(ProgramSetupActivity.class, Start.follow(login).getClass());
        JsonObject serverProfile = server.getProfile("ann@example.com");
        ModelImp model = new ModelImp();
        Profile stored = model.getProfile();
        assertEquals(serverProfile.get("user_id").getAsInt(), stored.getUserId());
        assertEquals("ann@example.com", stored.getEmail());
        assertEquals("Ann L", stored.getScreenName());
        model.onDestroy();
        assertEquals("ann@example.com", AccountHelper.getDefaultAccount(app).name);
    }

    @Test
    public void loginWithAWrongPasswordSaysTheCredentialsAreIncorrect() {
        ActivityController<LoginActivity> login = openLogin();
        logIn(login.get(), "ann@example.com", "wrong12");

        String incorrect = app.getString(R.string.incorrect_credentials);
        waitFor(() -> Start.shownTexts(login.get()).contains(incorrect));
        assertEquals(LoginActivity.class, Start.follow(login).getClass());
    }

    /**
     * From the start to the welcome screen, then its log-in button.
     */
    private ActivityController<LoginActivity> openLogin() {
        Activity welcome = Start.launch(app);
        welcome.findViewById(R.id.btnWelcomeLogin).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    private static void logIn(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.etEmailAddress)).setText(email);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        shadowOf(Looper.getMainLooper()).idle();
        View button = screen.findViewById(R.id.btnLogin);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
