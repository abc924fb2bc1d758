package com.teltanix.slendertone.ui.activity.program_setup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.program_detail.ProgramDetailFragment;
import com.teltanix.slendertone.ui.view.DateView;
import com.teltanix.slendertone.ui.view.ViewPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Start;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program setup questions, from the start after signing up, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramSetupTest {

    private static final String EMAIL = "jane@example.com";
    private static final String PASSWORD = "secret-pass1";

    private Application app;
    private StandInServer server;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Start.startServer();
        SlendertoneApiClient.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void answersTheQuestionsThenPostsMotivationAndProgrammeAndOpensTheProgramDetail() {
        // Signed up: the server has the user and the device has the account.
        server.addUser(EMAIL, PASSWORD, "Jane", "Doe", "jane");
        AccountHelper.addAccount(app, EMAIL, PASSWORD);
        screen = Start.launch(app);
        assertEquals(ProgramSetupActivity.class, screen.getClass());

        pick(app.getString(R.string.gender_female));
        next();
        enterDate(yearsFromNow(-30, 0));
        next();
        pick(app.getString(R.string.activity_level_moderately_active));
        next();
        pick("A special occasion");
        next();
        pick("Look my best on my wedding day");
        next();
        assertFalse(nextEnabled());
        Calendar wedding = yearsFromNow(0, 90);
        enterDate(wedding);
        next();

        Intent main = awaitStarted(MainActivity.class);
        List<JsonObject> motivations = server.getMotivations(EMAIL);
        assertEquals(9, motivations.get(motivations.size() - 1).get("code").getAsInt());
        assertTrue(motivations.get(motivations.size() - 1).get("date_of_event").getAsString()
                .startsWith(String.format("%tF", wedding)));
        List<JsonObject> programmes = server.getProgrammes(EMAIL);
        assertEquals(4, programmes.get(programmes.size() - 1).get("code").getAsInt());
        ModelImp model = new ModelImp();
        assertTrue(model.isProfileComplete());
        assertEquals(4, model.getProfile().getCurrentProgramme().getCode());

        // Main opens on the detail of program 4, the wedding's program, ready to start.
        screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        await(() -> ((MainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.flFragContainer) instanceof ProgramDetailFragment);
        assertTrue(Start.shownTexts(screen).contains(model.getConnectProgramDescriptionTwoById(4)));
        assertTrue(Start.shownTexts(screen).contains(app.getString(R.string.start)));
        model.onDestroy();
    }

    @Test
    public void nextStaysDisabledForADateOfBirthUnder18AndAnEventDateNotInTheFuture() {
        screen = Robolectric.buildActivity(ProgramSetupActivity.class).setup().get();
        idle();
        pick(app.getString(R.string.gender_male));
        next();
        // Turning 18 tomorrow is refused, turning 18 today is not.
        enterDate(yearsFromNow(-18, 1));
        assertFalse(nextEnabled());
        enterDate(yearsFromNow(-18, 0));
        assertTrue(nextEnabled());

        // Changing the motivation (from Profile): the event date must be after today.
        ProgramSetupActivity.createBundleAndStart(screen, ProgramSetupActivity.ACTIVITY_CONFIG.UPDATE_MOTIVATION);
        screen = Robolectric.buildActivity(ProgramSetupActivity.class, awaitStarted(ProgramSetupActivity.class)).setup().get();
        idle();
        pick("Wedding");
        next();
        enterDate(yearsFromNow(0, 0));
        assertFalse(nextEnabled());
        enterDate(yearsFromNow(0, 1));
        assertTrue(nextEnabled());
    }

    /** Taps the option card with this text on the page in view. */
    private void pick(String text) {
        RecyclerView options = currentPage().getView().findViewById(R.id.rvOptions);
        for (int position = 0; position < options.getAdapter().getItemCount(); position++) {
            options.scrollToPosition(position);
            // A frame lays out the card scrolled to.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View card = options.findViewHolderForAdapterPosition(position).itemView;
            if (text.equals(((TextView) card.findViewById(R.id.tvCardText)).getText().toString())) {
                card.performClick();
                idle();
                return;
            }
        }
        fail("no option " + text);
    }

    private void enterDate(Calendar date) {
        ((DateView) currentPage().getView().findViewById(R.id.dvDateInputView)).setDate(date.getTime());
        idle();
    }

    private void next() {
        assertTrue(nextEnabled());
        screen.findViewById(R.id.btnNext).performClick();
        idle();
    }

    private boolean nextEnabled() {
        return screen.findViewById(R.id.btnNext).isEnabled();
    }

    private Fragment currentPage() {
        ViewPager pager = screen.findViewById(R.id.vpContentPager);
        return (Fragment) ((ViewPagerAdapter) pager.getAdapter()).getPages().get(pager.getCurrentItem());
    }

    private static Calendar yearsFromNow(int years, int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, years);
        date.add(Calendar.DATE, days);
        return date;
    }

    private Intent awaitStarted(Class<? extends Activity> activity) {
        final Intent[] started = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && !activity.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return started[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the app's network calls run on their own threads. */
    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
