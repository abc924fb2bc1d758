/*
 * Follows the log-in path from Start.launch to ForgotPasswordActivity, enters an address and taps
 * reset. The tests then check both the message shown and the list of reset requests the server
 * recorded. A known address gives the sent texts and exactly one recorded reset; an unknown
 * address gives the not-found text and no recorded reset.
 */
package com.teltanix.slendertone.ui.activity.forgot_password;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.activity.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.Start;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.next;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Asking for a password reset from the log-in screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Rule
    public final User user = new User();

    @Test
    public void resetForAKnownAddressSaysTheInstructionsWereSent() {
        Activity screen = requestReset(User.EMAIL);

        String sent = user.app.getString(R.string.instruction_sent);
        // The reply arrives after the tap, so the first text is awaited and the second is then
        // checked once.
        await(() -> Start.shownTexts(screen).contains(sent));
        assertTrue(Start.shownTexts(screen).contains(user.app.getString(R.string.instruction_sent_to_email)));
        // A single-element list: one request, for this address only.
        assertEquals(Collections.singletonList(User.EMAIL), user.server.getPasswordResets());
    }

    @Test
    public void resetForAnUnknownAddressSaysItIsNotRegistered() {
        Activity screen = requestReset("bob@example.com");

        String notFound = user.app.getString(R.string.error_email_not_found);
        await(() -> Start.shownTexts(screen).contains(notFound));
        assertTrue(user.server.getPasswordResets().isEmpty());
    }

    /**
     * From the start through the welcome and log-in screens to this one, then asks for a reset.
     */
    private Activity requestReset(String email) {
        tap(Start.launch(user.app).findViewById(R.id.btnWelcomeLogin));
        // Each next() call picks up the screen the previous tap started.
        tap(next(null, LoginActivity.class).get().findViewById(R.id.btnForgotPassword));
        Activity screen = next(null, ForgotPasswordActivity.class).get();

        ((EditText) screen.findViewById(R.id.etEmailAddress)).setText(email);
        // Lets the screen react to the typed address. The visibility check then fails here if the
        // address did not make the reset button visible.
        idle();
        View reset = screen.findViewById(R.id.btnReset);
        assertEquals(View.VISIBLE, reset.getVisibility());
        tap(reset);
        return screen;
    }
}
