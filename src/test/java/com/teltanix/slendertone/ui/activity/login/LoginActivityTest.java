/*
 * Logs in from the welcome screen and checks where the app goes and what it stored. With the right
 * password the next screen is ProgramSetupActivity, the local profile matches the server's user
 * id, email and screen name, and the default account carries the email. With a wrong password the
 * screen stays on LoginActivity and shows the incorrect-credentials text. openLogin and logIn are
 * the path both tests share.
 */
package com.teltanix.slendertone.ui.activity.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.activity.program_setup.ProgramSetupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Start;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.next;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in from the welcome screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final User user = new User();

    @Test
    public void loginStoresTheProfileAndMovesOn() {
        ActivityController<LoginActivity> login = openLogin();
        logIn(login.get(), User.EMAIL, User.PASSWORD);

        // Waits until an activity start is queued before asking Start.follow where login leads.
        await(() -> shadowOf(user.app).peekNextStartedActivity() != null);
        // The stand-in's new user has not set up a program yet.
        assertEquals(ProgramSetupActivity.class, Start.follow(login).getClass());
        JsonObject serverProfile = user.server.getProfile(User.EMAIL);
        // Reads the locally stored profile through the model, which is released with onDestroy
        // once the reads are done.
        ModelImp model = new ModelImp();
        Profile stored = model.getProfile();
        // The user id is taken from the server's profile, so the local copy must carry the id the
        // server gave.
        assertEquals(serverProfile.get("user_id").getAsInt(), stored.getUserId());
        assertEquals(User.EMAIL, stored.getEmail());
        assertEquals(User.SCREEN_NAME, stored.getScreenName());
        model.onDestroy();
        assertEquals(User.EMAIL, AccountHelper.getDefaultAccount(user.app).name);
    }

    @Test
    public void loginWithAWrongPasswordSaysTheCredentialsAreIncorrect() {
        ActivityController<LoginActivity> login = openLogin();
        // A password that differs from User.PASSWORD.
        logIn(login.get(), User.EMAIL, "wrong12");

        String incorrect = user.app.getString(R.string.incorrect_credentials);
        await(() -> Start.shownTexts(login.get()).contains(incorrect));
        // Start.follow must reach LoginActivity itself, so no other screen took over after the
        // refusal.
        assertEquals(LoginActivity.class, Start.follow(login).getClass());
    }

    /**
     * From the start to the welcome screen, then its log-in button.
     */
    private ActivityController<LoginActivity> openLogin() {
        tap(Start.launch(user.app).findViewById(R.id.btnWelcomeLogin));
        return next(null, LoginActivity.class);
    }

    private static void logIn(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.etEmailAddress)).setText(email);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        // Lets the screen react to the typed fields before the login button's visibility is
        // checked and the button is tapped.
        idle();
        View button = screen.findViewById(R.id.btnLogin);
        assertEquals(View.VISIBLE, button.getVisibility());
        tap(button);
    }
}
