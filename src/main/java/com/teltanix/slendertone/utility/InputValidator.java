/*
 * Static checks for form input: email format via the platform EMAIL_ADDRESS pattern, a password of
 * at least six characters, a search for characters matching a pattern, and whether two fields
 * match. The EditText overloads read the field text and apply the same rules.
 */
package com.teltanix.slendertone.utility;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InputValidator {
    private static final String INVALID_CHAR_SET = "[^a-zA-Z0-9]+";

    private InputValidator() {
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidEmail(EditText email) {
        return !TextUtils.isEmpty(email.getText().toString()) && android.util.Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches();
    }

    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= 6;
    }

    public static boolean isValidPassword(EditText password) {
        return !TextUtils.isEmpty(password.getText().toString()) && password.getText().toString().length() >= 6;
    }

    public static boolean containsInvalidChars(String string) {
        // Returns true when any run of non-alphanumeric characters occurs anywhere, so "ab c" is
        // true because of the space and an empty string gives false.
        Pattern pattern = Pattern.compile(INVALID_CHAR_SET);
        Matcher matcher = pattern.matcher(string);
        return matcher.find();
    }

    public static boolean containsInvalidChars(String invalidCharSet, String string) {
        Pattern pattern = Pattern.compile(invalidCharSet);
        Matcher matcher = pattern.matcher(string);
        return matcher.find();
    }

    public static boolean editTextInputMatch(EditText a, EditText b) {
        // Either field being empty counts as a match, so a blank confirm field passes.
        if (TextUtils.isEmpty(a.getText()) || TextUtils.isEmpty(b.getText())) {
            return true;
        }
        return TextUtils.equals(a.getText().toString(), b.getText().toString());
    }
}
