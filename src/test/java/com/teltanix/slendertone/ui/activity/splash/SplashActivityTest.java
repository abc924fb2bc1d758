package com.teltanix.slendertone.ui.activity.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.database.Motivation;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Programme;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.ui.activity.program_setup.ProgramSetupActivity;
import com.teltanix.slendertone.ui.activity.welcome.WelcomeActivity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch with an account on the device: Splash syncs the profile with the stand-in server and
 * routes on.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;
    private StandInServer server;
    private int userId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Start.startServer();
        // The API client is built once per process; a test's server and application need a new one.
        SlendertoneApiClient.reset();
        userId = server.addUser("ann@example.com", "secret1", "Ann", "Lee", "Ann L").get("user_id").getAsInt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launchFetchesAndStoresTheProfile() {
        AccountHelper.addAccount(app, "ann@example.com", "secret1");

        assertEquals(ProgramSetupActivity.class, launch().getClass());
        ModelImp model = new ModelImp();
        assertEquals(userId, model.getProfile().getUserId());
        assertEquals("Ann L", model.getProfile().getScreenName());
        model.onDestroy();
    }

    @Test
    public void launchWithAFlaggedUploadPutsTheLocalProfile() {
        AccountHelper.addAccount(app, "ann@example.com", "secret1");
        ModelImp model = new ModelImp();
        Profile local = new Profile();
        local.setUserId(userId);
        local.setEmail("ann@example.com");
        local.setFirstName("Annie");
        local.setLastName("Lee");
        local.setScreenName("Annie L");
        local.setCurrentProgramme(new Programme());
        local.setMotivation(new Motivation());
        model.setOrUpdateProfile(local, true);

        assertEquals(ProgramSetupActivity.class, launch().getClass());
        assertEquals("Annie L", server.getProfile("ann@example.com").get("screen_name").getAsString());
        assertFalse(model.getProfile().isUploadRequired());
        model.onDestroy();
    }

    @Test
    public void launchRefusedByTheServerSoftLogsOutToWelcome() {
        AccountHelper.addAccount(app, "ann@example.com", "changed1");

        assertEquals(WelcomeActivity.class, launch().getClass());
        assertTrue(AccountHelper.isUserSoftLoggedOut(app, "ann@example.com"));
    }

    /**
     * As Start.launch, but waits for Splash's answer from the server before following it.
     */
    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return Start.follow(splash);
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
