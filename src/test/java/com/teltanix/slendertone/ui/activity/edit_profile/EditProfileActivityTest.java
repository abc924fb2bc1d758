package com.teltanix.slendertone.ui.activity.edit_profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.ui.activity.welcome.WelcomeActivity;
import com.teltanix.slendertone.ui.fragment.profile.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Start;

import static com.teltanix.slendertone.ui.fragment.profile.LoggedIn.EMAIL;
import static com.teltanix.slendertone.ui.fragment.profile.LoggedIn.PASSWORD;
import static com.teltanix.slendertone.ui.fragment.profile.LoggedIn.await;
import static com.teltanix.slendertone.ui.fragment.profile.LoggedIn.idle;
import static com.teltanix.slendertone.ui.fragment.profile.LoggedIn.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit profile, opened from Profile's edit action, logged in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    private LoggedIn user;
    private ActivityController<? extends Activity> controller;
    private EditProfileActivity screen;

    @Before
    public void setUp() throws Exception {
        user = new LoggedIn();
        user.openProfile();
        tap(user.main.findViewById(R.id.ivToolbarAction));
        controller = user.startedFromMain(EditProfileActivity.class);
        screen = (EditProfileActivity) controller.get();
        idle();
    }

    @After
    public void tearDown() {
        user.stop();
    }

    @Test
    public void savesTheEditedNamesOnTheServerAndRefusesAnEmptiedOne() {
        EditText firstName = screen.findViewById(R.id.etFirstName);
        EditText lastName = screen.findViewById(R.id.etLastName);
        assertEquals("Jane", firstName.getText().toString());

        // An emptied first name: no save action, and leaving the field says why.
        firstName.requestFocus();
        firstName.setText("");
        lastName.requestFocus();
        idle();
        assertFalse(screen.findViewById(R.id.ivToolbarAction).isShown());
        assertTrue(Start.shownTexts(screen).contains("Not a valid first name"));

        firstName.setText("Janet");
        lastName.setText("Smith");
        ((EditText) screen.findViewById(R.id.etNickname)).setText("jj");
        idle();
        tap(screen.findViewById(R.id.ivToolbarAction));

        await(() -> screen.isFinishing());
        JsonObject profile = user.server.getProfile(EMAIL);
        assertEquals("Janet", profile.get("first_name").getAsString());
        assertEquals("Smith", profile.get("last_name").getAsString());
        assertEquals("jj", profile.get("screen_name").getAsString());
    }

    @Test
    public void storesAndUploadsAPickedPhoto() throws Exception {
        File picked = pickablePhoto();
        pickPhoto(picked);

        File stored = new File(screen.getFilesDir(), "profile_picture.jpg");
        await(() -> user.server.getPicture(EMAIL) != null && !screen.findViewById(R.id.flLoadingView).isShown());
        assertTrue(stored.exists());
        assertArrayEquals(Files.readAllBytes(stored.toPath()), user.server.getPicture(EMAIL));
    }

    @Test
    public void pausingDuringTheUploadLeavesNoCallbackToTheLeftScreen() throws Exception {
        // On a device, an exception thrown on the main thread ends the app.
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            pickPhoto(pickablePhoto());
            // The user leaves before the upload has answered.
            controller.pause();

            long until = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < until) {
                idle();
                Thread.sleep(20);
            }
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), crashes);
        assertTrue(new File(screen.getFilesDir(), "profile_picture.jpg").exists());
    }

    @Test
    public void deletesTheAccountAfterAWrongPasswordThenOpensWelcome() {
        tap(screen.findViewById(R.id.btnDeleteProfile));
        confirmDeletion("not-my-password");

        // Refused: the dialog is back with the password typed and why.
        await(() -> passwordError() != null);
        assertEquals(screen.getString(R.string.password_did_not_match), passwordError());
        assertEquals("not-my-password", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_password)).getText().toString());
        assertTrue(user.server.hasUser(EMAIL));

        confirmDeletion(PASSWORD);
        await(() -> screen.isFinishing());
        assertFalse(user.server.hasUser(EMAIL));
        assertFalse(AccountHelper.hasAccount(user.app));
        Intent welcome = shadowOf(user.app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // A new task, clear of the screens of the account that is gone.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** A photo in the gallery, as a file the picker hands back. */
    private File pickablePhoto() throws Exception {
        File file = new File(screen.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
        return file;
    }

    /** Photo row, then "choose existing", then the gallery answers with the file. */
    private void pickPhoto(File photo) {
        shadowOf(user.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tap(screen.findViewById(R.id.rlRowPhoto));
        DialogFragment options = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PhotoOptionsDialog");
        tap(options.getView().findViewById(R.id.btnOption2));
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private void confirmDeletion(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String passwordError() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (!dialog.isShowing()) {
            return null;
        }
        CharSequence error = ((TextInputLayout) dialog.findViewById(R.id.text_input_password)).getError();
        return error == null ? null : error.toString();
    }
}
