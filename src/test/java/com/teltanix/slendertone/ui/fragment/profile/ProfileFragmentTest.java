/*
 * Tests the profile screen reached from Main, logged in, with the profile served by user.server.
 * One test writes a picture file before opening the profile and checks the texts and the avatar.
 * One logs out and checks that the account is removed and Welcome is started as a new task. One
 * changes the motivation through program setup and checks what the server received.
 */
package com.teltanix.slendertone.ui.fragment.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.activity.program_setup.ProgramSetupActivity;
import com.teltanix.slendertone.ui.activity.welcome.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.Start;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.next;
import static com.teltanix.slendertone.ui.ScreenSteps.pickOption;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen, from the start, logged in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Rule
    public final User user = User.onMain();

    @Test
    public void showsTheNameFitScoreProgramActivityLevelRemindersMotivationAndPicture() throws Exception {
        // The picture taken on this phone earlier.
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // The file is written before openProfile, so it is already present when the screen loads
        // the avatar from profile_picture.jpg in the app's files directory.
        try (FileOutputStream out = new FileOutputStream(new File(user.app.getFilesDir(), "profile_picture.jpg"))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        user.openProfile();

        List<String> texts = Start.shownTexts(user.main);
        assertTrue(texts.contains(User.SCREEN_NAME));
        // The label and the score form a single text joined by a space, with a score of 0 for this
        // user.
        assertTrue(texts.contains(user.app.getString(R.string.fit_score) + " 0"));
        assertTrue(texts.contains("Core Start"));
        assertTrue(texts.contains(user.app.getString(R.string.activity_level_moderately_active)));
        assertTrue(texts.contains(user.app.getString(R.string.none)));
        assertTrue(texts.contains("Healthy habit"));
        ImageView avatar = user.main.findViewById(R.id.ivProfileAvatar);
        // The avatar is set later than the screen, so await polls until a bitmap drawable is
        // present before its width is read.
        await(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != null);
        // A width of 30 matches the 30x20 bitmap written above, which shows that the saved picture
        // is used.
        assertEquals(30, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void logOutOpensWelcomeAndLeavesNoAccountOnTheDevice() {
        user.openProfile();
        tap(user.main.findViewById(R.id.btnLogout));

        assertTrue(user.main.isFinishing());
        assertFalse(AccountHelper.hasAccount(user.app));
        Intent welcome = shadowOf(user.app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The flags are tested bit by bit, so both must be present, and other flags are allowed.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void changingTheMotivationPostsIt() {
        user.openProfile();
        tap(user.main.findViewById(R.id.llProfileSectionMotivation));
        // next returns a controller for the ProgramSetupActivity that the tap started, and get()
        // gives the activity itself.
        Activity setup = next(null, ProgramSetupActivity.class).get();
        idle();

        pickOption(setup, "Save time");
        // Two Next taps step past the pages after the motivation choice, and the activity finishes
        // at the end.
        tap(setup.findViewById(R.id.btnNext));
        tap(setup.findViewById(R.id.btnNext));

        await(setup::isFinishing);
        List<JsonObject> motivations = user.server.getMotivations(User.EMAIL);
        // The newest motivation the server holds is last in its list, and choosing "Save time"
        // must post code 2.
        assertEquals(2, motivations.get(motivations.size() - 1).get("code").getAsInt());
    }
}
