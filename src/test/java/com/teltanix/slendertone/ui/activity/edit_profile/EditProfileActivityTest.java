/*
 * Tests EditProfileActivity for a user the rule has already brought to Main: setUp opens Profile,
 * taps its toolbar action and keeps both the activity controller and the activity. The tests edit
 * names and read them back from the server profile, pick a photo and compare the stored file with
 * the uploaded bytes, pause during the upload while collecting main-thread exceptions, and delete
 * the account after a first wrong password. The dialog helpers always use the latest shown dialog,
 * so they assume the delete dialog is the most recent one.
 */
package com.teltanix.slendertone.ui.activity.edit_profile;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.ui.ScreenSteps;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.activity.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Start;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.next;
import static com.teltanix.slendertone.ui.ScreenSteps.runFor;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static com.teltanix.slendertone.ui.User.EMAIL;
import static com.teltanix.slendertone.ui.User.PASSWORD;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit profile, opened from Profile's edit action, logged in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Rule
    public final User user = User.onMain();
    /**
     * Kept so that a test can drive the screen's lifecycle, as the pause test does.
     */
    private ActivityController<? extends Activity> controller;
    private EditProfileActivity screen;

    @Before
    public void setUp() throws Exception {
        user.openProfile();
        tap(user.main.findViewById(R.id.ivToolbarAction));
        controller = next(null, EditProfileActivity.class);
        screen = (EditProfileActivity) controller.get();
        // Lets the screen fill its fields, so a test starts with the profile's values, such as the
        // first name Ann.
        idle();
    }

    @Test
    public void savesTheEditedNamesOnTheServerAndRefusesAnEmptiedOne() {
        EditText firstName = screen.findViewById(R.id.etFirstName);
        EditText lastName = screen.findViewById(R.id.etLastName);
        assertEquals("Ann", firstName.getText().toString());

        // An emptied first name: no save action, and leaving the field says why.
        firstName.requestFocus();
        firstName.setText("");
        lastName.requestFocus();
        // Runs the validation triggered by the focus change before the toolbar and the error text
        // are checked.
        idle();
        assertFalse(screen.findViewById(R.id.ivToolbarAction).isShown());
        assertTrue(Start.shownTexts(screen).contains("Not a valid first name"));

        // Valid values bring the save action back. The idle below must run before the tap, because
        // the action is hidden until then.
        firstName.setText("Janet");
        lastName.setText("Smith");
        ((EditText) screen.findViewById(R.id.etNickname)).setText("jj");
        idle();
        tap(screen.findViewById(R.id.ivToolbarAction));

        // The screen finishing marks the end of the save, after which the server's copy of the
        // profile is read.
        await(() -> screen.isFinishing());
        JsonObject profile = user.server.getProfile(EMAIL);
        assertEquals("Janet", profile.get("first_name").getAsString());
        assertEquals("Smith", profile.get("last_name").getAsString());
        // The nickname field is stored on the server under screen_name.
        assertEquals("jj", profile.get("screen_name").getAsString());
    }

    @Test
    public void storesAndUploadsAPickedPhoto() throws Exception {
        pickPhoto();

        File stored = new File(screen.getFilesDir(), "profile_picture.jpg");
        // Waits for both the upload and the loading overlay to be gone, so the file and the server
        // copy are compared only once both are final.
        await(() -> user.server.getPicture(EMAIL) != null && !screen.findViewById(R.id.flLoadingView).isShown());
        assertTrue(stored.exists());
        // The uploaded bytes must equal the file written locally, not merely be present.
        assertArrayEquals(Files.readAllBytes(stored.toPath()), user.server.getPicture(EMAIL));
    }

    @Test
    public void pausingDuringTheUploadLeavesNoCallbackToTheLeftScreen() throws Exception {
        // On a device, an exception thrown on the main thread ends the app.
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        // The test swaps the handler so that an exception thrown on this thread is collected
        // instead of failing the run at once. The finally block restores the previous handler.
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            pickPhoto();
            // The user leaves before the upload has answered.
            controller.pause();

            // Gives the upload time to answer after the pause. Any callback that then throws on
            // the paused screen ends up in crashes.
            runFor(2000);
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        // Comparing against an empty list makes a failure print the exceptions that were caught.
        assertEquals(Collections.emptyList(), crashes);
        assertTrue(new File(screen.getFilesDir(), "profile_picture.jpg").exists());
    }

    @Test
    public void deletesTheAccountAfterAWrongPasswordThenOpensWelcome() {
        tap(screen.findViewById(R.id.btnDeleteProfile));
        // confirmDeletion idles after the click, so the refused reply has a chance to come back
        // before polling starts.
        confirmDeletion("not-my-password");

        // Refused: the dialog is back with the password typed and why.
        await(() -> passwordError() != null);
        assertEquals(screen.getString(R.string.password_did_not_match), passwordError());
        // The password typed on the first try is still in the field when the dialog returns.
        assertEquals("not-my-password", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_password)).getText().toString());
        assertTrue(user.server.hasUser(EMAIL));

        // Reuses the latest dialog, the one shown again after the refusal, this time with the
        // right password.
        confirmDeletion(PASSWORD);
        await(() -> screen.isFinishing());
        assertFalse(user.server.hasUser(EMAIL));
        // The account is removed on the device as well as on the server.
        assertFalse(AccountHelper.hasAccount(user.app));
        Intent welcome = shadowOf(user.app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // A new task, clear of the screens of the account that is gone.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** Photo row, then "choose existing", then the gallery answers with a photo. */
    private void pickPhoto() throws Exception {
        ScreenSteps.pickPhoto(screen, screen.getSupportFragmentManager(), screen.findViewById(R.id.rlRowPhoto));
    }

    /**
     * Types into and confirms whichever AlertDialog was shown last, then idles so its click
     * handler's work can run.
     */
    private void confirmDeletion(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String passwordError() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Returns null while the dialog is not showing, so await keeps polling until the dialog
        // comes back carrying an error.
        if (!dialog.isShowing()) {
            return null;
        }
        CharSequence error = ((TextInputLayout) dialog.findViewById(R.id.text_input_password)).getError();
        return error == null ? null : error.toString();
    }
}
