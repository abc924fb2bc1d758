/*
 * Drives sign-up through Robolectric against a fresh test server that is started before each test
 * and stopped after it. openSignUp goes from launch through the welcome screen to sign-up. fill
 * types fixed names with the given email and password pairs, and a test then either taps the
 * sign-up button or presses Done to bring up field errors. The checks cover the profile the server
 * stores, the account saved on the device, the local model's profile, and refusals for an email
 * already in use or for mismatched confirmations.
 */
package com.teltanix.slendertone.ui.activity.signup;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.ui.activity.program_setup.ProgramSetupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.Start;
import standin.server.StandInServer;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.next;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing up from the welcome screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is started before any activity is launched, so every request the screens make
        // goes to it.
        server = Start.startServer();
    }

    @After
    public void tearDown() {
        // Runs pending main-looper tasks while the server is still up, so work left by a test does
        // not reach a stopped server.
        idle();
        server.stop();
    }

    @Test
    public void signUpAddsTheAccountAndMovesToProgramSetup() {
        ActivityController<SignUpActivity> signUp = openSignUp();
        fill(signUp.get(), "ann@example.com", "ann@example.com", "secret1", "secret1");
        tapSignUp(signUp.get());

        // Sign-up completes asynchronously, so the test waits until an activity start is queued
        // before following it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ProgramSetupActivity.class, Start.follow(signUp).getClass());
        JsonObject serverProfile = server.getProfile("ann@example.com");
        // The first name and screen name come from fill's fixed values, and the server stored them
        // unchanged.
        assertEquals("Ann", serverProfile.get("first_name").getAsString());
        assertEquals("Ann L", serverProfile.get("screen_name").getAsString());
        // The device account is stored under the email with the password as typed.
        assertEquals("ann@example.com", AccountHelper.getDefaultAccount(app).name);
        assertEquals("secret1", AccountHelper.getPasswordForDefaultAccount(app));
        ModelImp model = new ModelImp();
        // The user id the server assigned must also be in the profile the app stored locally.
        assertEquals(serverProfile.get("user_id").getAsInt(), model.getProfile().getUserId());
        model.onDestroy();
    }

    @Test
    public void signUpWithAnEmailInUseSaysSo() {
        // Registering the email first makes the server refuse the sign-up; the screen must then
        // show the email-in-use text and add no account.
        server.addUser("ann@example.com", "other12", "Ann", "Other", "Ann O");
        ActivityController<SignUpActivity> signUp = openSignUp();
        fill(signUp.get(), "ann@example.com", "ann@example.com", "secret1", "secret1");
        tapSignUp(signUp.get());

        String inUse = app.getString(R.string.email_in_use);
        await(() -> Start.shownTexts(signUp.get()).contains(inUse));
        assertFalse(AccountHelper.hasAccount(app));
    }

    @Test
    public void mismatchedConfirmationFieldsAreRefused() {
        ActivityController<SignUpActivity> signUp = openSignUp();
        SignUpActivity screen = signUp.get();

        fill(screen, "ann@example.com", "anne@example.com", "secret1", "secret1");
        // The sign-up button stays hidden while the confirmations disagree, so Done is the only
        // way to trigger the checks that set field errors.
        assertEquals(View.GONE, screen.findViewById(R.id.btnSignUp).getVisibility());
        done(screen);
        assertEquals(app.getString(R.string.emails_do_not_match), error(screen, R.id.tilConfirmEmailAddress));

        // A confirmation that is itself no valid password is flagged as such on its own field.
        fill(screen, "ann@example.com", "ann@example.com", "secret1", "secr");
        assertEquals(View.GONE, screen.findViewById(R.id.btnSignUp).getVisibility());
        done(screen);
        assertEquals(app.getString(R.string.invalid_password), error(screen, R.id.tilConfirmPassword));

        fill(screen, "ann@example.com", "ann@example.com", "secret1", "secret2");
        assertEquals(View.GONE, screen.findViewById(R.id.btnSignUp).getVisibility());
        done(screen);
        assertEquals(app.getString(R.string.passwords_do_not_match), error(screen, R.id.tilConfirmPassword));

        // Sign-up is still the current screen and the server never got the user, so none of the
        // refused forms was sent.
        assertEquals(SignUpActivity.class, Start.follow(signUp).getClass());
        assertFalse(server.hasUser("ann@example.com"));
    }

    /**
     * From the start to the welcome screen, then its sign-up button.
     */
    private ActivityController<SignUpActivity> openSignUp() {
        // Without an account the launch lands on the welcome screen; the tap starts sign-up, and
        // next builds that started activity.
        tap(Start.launch(app).findViewById(R.id.btnWelcomeSignUp));
        return next(null, SignUpActivity.class);
    }

    /**
     * First name, last name and nickname are always the same, which is why the tests can expect
     * fixed values on the server; idle lets the screen react to the text, such as showing or
     * hiding the sign-up button, before the caller checks it.
     */
    private static void fill(Activity screen, String email, String confirmEmail, String password, String confirmPassword) {
        ((EditText) screen.findViewById(R.id.etFirstName)).setText("Ann");
        ((EditText) screen.findViewById(R.id.etLastName)).setText("Lee");
        ((EditText) screen.findViewById(R.id.etNickname)).setText("Ann L");
        ((EditText) screen.findViewById(R.id.etEmailAddress)).setText(email);
        ((EditText) screen.findViewById(R.id.etConfirmEmailAddress)).setText(confirmEmail);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText(confirmPassword);
        idle();
    }

    /**
     * The shown sign-up button, whose sign-up runs after a short animation delay.
     */
    private static void tapSignUp(Activity screen) {
        // Asserting visibility first makes an unaccepted form fail here, not as a timeout in a
        // later await.
        View button = screen.findViewById(R.id.btnSignUp);
        assertEquals(View.VISIBLE, button.getVisibility());
        tap(button);
    }

    /**
     * The keyboard's Done on the last field.
     */
    private static void done(Activity screen) {
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Advances the main looper by one second so tasks posted with a delay after Done run
        // before the error is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns null when the layout shows no error and otherwise its text, so assertEquals compares
     * plain strings.
     */
    private static String error(Activity screen, int layoutId) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }
}
