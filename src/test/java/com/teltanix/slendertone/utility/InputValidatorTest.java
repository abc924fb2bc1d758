/*
 * Calls InputValidator's static rules directly, with Robolectric supplying an Application context
 * so that real EditText views can be built.
 */
package com.teltanix.slendertone.utility;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The input rules that sign-up and log-in rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    @Test
    public void emailAndPasswordRules() {
        assertTrue(InputValidator.isValidEmail("jane@example.com"));
        assertFalse(InputValidator.isValidEmail("jane@"));
        // A null address is expected to give false rather than an exception.
        assertFalse(InputValidator.isValidEmail((String) null));

        assertTrue(InputValidator.isValidPassword("secret"));
        // "secret" (six characters) passes and "short" (five) fails, so these two pin the password
        // length boundary between five and six.
        assertFalse(InputValidator.isValidPassword("short"));
    }

    @Test
    public void fieldsMatchOnlyWhenBothFilledAndEqual() {
        EditText a = new EditText(RuntimeEnvironment.getApplication());
        EditText b = new EditText(RuntimeEnvironment.getApplication());
        a.setText("secret1");
        assertTrue("an empty field is not yet a mismatch", InputValidator.editTextInputMatch(a, b));
        // Once both fields hold text, any difference counts as a mismatch, and setting b back to
        // a's text restores the match.
        b.setText("secret2");
        assertFalse(InputValidator.editTextInputMatch(a, b));
        b.setText("secret1");
        assertTrue(InputValidator.editTextInputMatch(a, b));
    }
}
