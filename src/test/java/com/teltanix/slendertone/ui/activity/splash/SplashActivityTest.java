/*
 * Launches Splash with an account on the device and checks how it syncs the profile with the test
 * server and which screen it routes to. The User rule supplies a server with a registered user,
 * and setUp reads that user's server id for comparisons. Each test first arranges device state
 * (the account, a local profile flagged for upload, or an account whose password the server
 * refuses), then calls launch, which waits for Splash to start its next activity and follows it.
 * The assertions cover the destination and the resulting server or local state.
 */
package com.teltanix.slendertone.ui.activity.splash;

import android.app.Activity;
import android.content.Intent;

import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.database.Motivation;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Programme;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.activity.program_setup.ProgramSetupActivity;
import com.teltanix.slendertone.ui.activity.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Start;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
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

    @Rule
    public final User user = new User();
    /**
     * The id the server gave the user, compared against the profile stored locally.
     */
    private int userId;

    @Before
    public void setUp() throws Exception {
        userId = user.server.getProfile(User.EMAIL).get("user_id").getAsInt();
    }

    @Test
    public void launchFetchesAndStoresTheProfile() {
        // Puts the user's account on the device so Splash has credentials to use.
        user.onDevice();

        // For a user who has not done setup, the expected next screen is program setup.
        assertEquals(ProgramSetupActivity.class, launch().getClass());
        ModelImp model = new ModelImp();
        assertEquals(userId, model.getProfile().getUserId());
        assertEquals(User.SCREEN_NAME, model.getProfile().getScreenName());
        model.onDestroy();
    }

    @Test
    public void launchWithAFlaggedUploadPutsTheLocalProfile() {
        user.onDevice();
        ModelImp model = new ModelImp();
        Profile local = new Profile();
        local.setUserId(userId);
        local.setEmail(User.EMAIL);
        local.setFirstName("Annie");
        local.setLastName("Lee");
        local.setScreenName("Annie L");
        local.setCurrentProgramme(new Programme());
        local.setMotivation(new Motivation());
        // Passing true flags the profile for upload, as isUploadRequired confirms afterwards; its
        // names differ from the server's so the upload is visible there.
        model.setOrUpdateProfile(local, true);

        assertEquals(ProgramSetupActivity.class, launch().getClass());
        // The server now holds the local screen name, and the upload flag has been cleared.
        assertEquals("Annie L", user.server.getProfile(User.EMAIL).get("screen_name").getAsString());
        assertFalse(model.getProfile().isUploadRequired());
        model.onDestroy();
    }

    @Test
    public void launchRefusedByTheServerSoftLogsOutToWelcome() {
        // Stores the account with a password the server does not accept, so the server refuses the
        // login and Splash soft-logs-out the user and goes to the welcome screen.
        AccountHelper.addAccount(user.app, User.EMAIL, "changed1");

        assertEquals(WelcomeActivity.class, launch().getClass());
        assertTrue(AccountHelper.isUserSoftLoggedOut(user.app, User.EMAIL));
    }

    /**
     * As Start.launch, but waits for Splash's answer from the server before following it.
     */
    private Activity launch() {
        // The launcher intent, as used to start the app from the home screen.
        Intent intent = user.app.getPackageManager().getLaunchIntentForPackage(user.app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // Splash's answer depends on the server call, so following before a start is queued would
        // find no activity.
        await(() -> shadowOf(user.app).peekNextStartedActivity() != null);
        return Start.follow(splash);
    }
}
