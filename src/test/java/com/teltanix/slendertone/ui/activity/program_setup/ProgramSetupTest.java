/*
 * Drives the program setup questions through Robolectric against a test server, starting from a
 * user the User rule has signed up and put on the device. Each page is answered by picking an
 * option or setting a date, and the helpers check that Next is enabled before tapping it. The
 * first test walks every page, then compares what the server received and what the local model
 * stores, and checks that Main opens on the program detail. The second test probes the date limits
 * on the birth-date and event-date pages. Every helper reads the screen field, so it must be
 * reassigned whenever the flow moves to another activity.
 */
package com.teltanix.slendertone.ui.activity.program_setup;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.ui.ScreenSteps;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.program_detail.ProgramDetailFragment;
import com.teltanix.slendertone.ui.view.DateView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import standin.Start;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.awaitStarted;
import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.pickOption;
import static com.teltanix.slendertone.ui.ScreenSteps.setupPage;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The program setup questions, from the start after signing up, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramSetupTest {

    /**
     * Supplies the app, the server holding the signed-up user, and the main field that the first
     * test fills in; onDevice() puts the account on the device before launch.
     */
    @Rule
    public final User user = new User();
    /**
     * The activity that enterDate, next and nextEnabled act on; if it is not reassigned after a
     * move to a new activity, they would read views of the old one.
     */
    private Activity screen;

    @Test
    public void answersTheQuestionsThenPostsMotivationAndProgrammeAndOpensTheProgramDetail() {
        // Signed up: the server has the user and the device has the account.
        screen = Start.launch(user.onDevice().app);
        assertEquals(ProgramSetupActivity.class, screen.getClass());

        // Next waits for a gender, and again when the gender page comes back with none chosen.
        assertFalse(nextEnabled());
        pickOption(screen, user.app.getString(R.string.gender_male));
        next();
        tap(screen.findViewById(R.id.btnBack));
        assertFalse(nextEnabled());
        pickOption(screen, user.app.getString(R.string.gender_female));
        next();
        // Thirty years ago today, well above the 18-year minimum that the second test probes.
        enterDate(yearsFromNow(-30, 0));
        next();
        pickOption(screen, user.app.getString(R.string.activity_level_moderately_active));
        next();
        // These option labels are literal texts rather than resources, so they must match what the
        // motivation pages show.
        pickOption(screen, "A special occasion");
        next();
        pickOption(screen, "Look my best on my wedding day");
        next();
        // The event-date page opens with Next disabled until a date is entered.
        assertFalse(nextEnabled());
        // Ninety days from now, a future date as the event page requires; the second test shows
        // that today is refused.
        Calendar wedding = yearsFromNow(0, 90);
        enterDate(wedding);
        next();

        // Waits until MainActivity is started and returns its intent, so Main can later be built
        // with whatever setup put into it.
        Intent main = awaitStarted(MainActivity.class);
        // Setup closes, so Back from Main does not bring it back.
        assertTrue(screen.isFinishing());
        List<JsonObject> motivations = user.server.getMotivations(User.EMAIL);
        // The last motivation posted carries code 9, and its event date must begin with the
        // wedding's yyyy-MM-dd (the %tF format), so only the day is compared and any time part is
        // ignored.
        assertEquals(9, motivations.get(motivations.size() - 1).get("code").getAsInt());
        assertTrue(motivations.get(motivations.size() - 1).get("date_of_event").getAsString()
                .startsWith(String.format("%tF", wedding)));
        List<JsonObject> programmes = user.server.getProgrammes(User.EMAIL);
        assertEquals(4, programmes.get(programmes.size() - 1).get("code").getAsInt());
        // A fresh model reads what setup stored locally; it is closed with onDestroy at the end of
        // the test.
        ModelImp model = new ModelImp();
        assertTrue(model.isProfileComplete());
        assertEquals(4, model.getProfile().getCurrentProgramme().getCode());

        // Main opens on the detail of program 4, the wedding's program, ready to start.
        screen = user.main = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        await(() -> user.current() instanceof ProgramDetailFragment);
        assertTrue(Start.shownTexts(screen).contains(model.getConnectProgramDescriptionTwoById(4)));
        assertTrue(Start.shownTexts(screen).contains(user.app.getString(R.string.start)));
        model.onDestroy();
    }

    @Test
    public void nextStaysDisabledForADateOfBirthUnder18AndAnEventDateNotInTheFuture() {
        screen = Start.launch(user.onDevice().app);
        pickOption(screen, user.app.getString(R.string.gender_male));
        next();
        // Turning 18 tomorrow is refused, turning 18 today is not.
        enterDate(yearsFromNow(-18, 1));
        assertFalse(nextEnabled());
        enterDate(yearsFromNow(-18, 0));
        assertTrue(nextEnabled());

        // Changing the motivation (from Profile): the event date must be after today.
        ProgramSetupActivity.createBundleAndStart(screen, ProgramSetupActivity.ACTIVITY_CONFIG.UPDATE_MOTIVATION);
        screen = ScreenSteps.next(null, ProgramSetupActivity.class).get();
        idle();
        pickOption(screen, "Wedding");
        next();
        // Today is refused as an event date and tomorrow is accepted, so the date must fall
        // strictly after today.
        enterDate(yearsFromNow(0, 0));
        assertFalse(nextEnabled());
        enterDate(yearsFromNow(0, 1));
        assertTrue(nextEnabled());
    }

    /**
     * Sets the date directly on the current setup page's DateView instead of going through a
     * picker, then idles so the page can re-evaluate Next before the test checks it.
     */
    private void enterDate(Calendar date) {
        ((DateView) setupPage(screen).getView().findViewById(R.id.dvDateInputView)).setDate(date.getTime());
        idle();
    }

    /**
     * Asserting first makes a test fail at the page that did not accept its answer, not at some
     * later step.
     */
    private void next() {
        assertTrue(nextEnabled());
        tap(screen.findViewById(R.id.btnNext));
    }

    private boolean nextEnabled() {
        return screen.findViewById(R.id.btnNext).isEnabled();
    }

    /**
     * Adds years first, then days, to the current date and time; for example (-18, 1) gives the
     * date 18 years ago plus one day, the birth date of someone who turns 18 tomorrow.
     */
    private static Calendar yearsFromNow(int years, int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, years);
        date.add(Calendar.DATE, days);
        return date;
    }
}
