/*
 * Tests program choice for a male profile three days into Core Build with three sessions a week.
 * setUp puts that profile on user.server and launches Main. One test goes from the programs list
 * to a detail screen and starts a different program at four sessions a week, then checks the
 * server and the profile. The other launches Main with the setup-complete extra and checks that
 * Start leads to bonding. The server checks use await because the posts land after the screens
 * change.
 */
package com.teltanix.slendertone.ui.fragment.programs;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.activity.bonding.stage_one.BondPowerOnActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.program_detail.ProgramDetailFragment;
import com.teltanix.slendertone.ui.fragment.tone_home.ToneHomeFragment;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.awaitStarted;
import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.row;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static com.teltanix.slendertone.ui.ScreenSteps.text;
import static org.junit.Assert.assertEquals;

/**
 * Choosing a program, for a man three days into Core Build (code 2) at three sessions a week,
 * with no controller stored yet.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {

    /**
     * These are program codes as the server stores them, with 2 for Core Build and 4 for Event
     * Ready.
     */
    private static final int CORE_BUILD = 2;
    private static final int EVENT_READY = 4;

    @Rule
    public final User user = new User();

    @Before
    public void setUp() throws Exception {
        user.withProfile(User.MALE, CORE_BUILD, LocalDate.now().minusDays(3).toDate(), 3).onDevice().withController(false);
        user.launchToMain();
    }

    @Test
    public void switchingProgramStoresItOnTheServerAndTheProfileShowsIt() {
        user.openDrawerItem(R.id.nav_programs);
        await(() -> user.current() instanceof ProgramsFragment);

        // The current program first, then the others; Post-Natal is not offered to a man.
        RecyclerView list = user.current().getView().findViewById(R.id.rvRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Header rows and program rows use different views, so a row is read from
            // tvProgramsHeader when it has one and from tvProgramTitle otherwise.
            rows.add(text(row, row.findViewById(R.id.tvProgramsHeader) != null ? R.id.tvProgramsHeader : R.id.tvProgramTitle));
        }
        assertEquals(Arrays.asList("Current program", "Core Build", "Available programs", "Core Start", "Core Sport", "Event Ready"), rows);

        // Row 5 is Event Ready, the last of the available programs.
        tap(row(list, 5));
        await(() -> user.current() instanceof ProgramDetailFragment);
        View detail = user.current().getView();
        assertEquals("Twenty-five-minute sessions with short, rapid contractions.", text(detail, R.id.tvProgramDescription));
        assertEquals("25", text(detail, R.id.tvSessionLength));
        assertEquals("6", text(detail, R.id.tvProgramLength));
        Spinner sessionsPerWeek = detail.findViewById(R.id.spnrSessionPerWeek);
        // The spinner starts on the profile's current count of 3, located by its position in
        // session_per_week.
        assertEquals(positionOf(sessionsPerWeek, "3"), sessionsPerWeek.getSelectedItemPosition());
        // The spinner shows the count selected, not the last one its shared view was set to.
        assertEquals("3", text(sessionsPerWeek, R.id.tvSessionsPerWeek));
        assertEquals(user.app.getString(R.string.start), ((Button) detail.findViewById(R.id.btnStartToning)).getText().toString());

        // setSelection is followed by idle so that the spinner redraws its selected view before
        // the text is read.
        sessionsPerWeek.setSelection(positionOf(sessionsPerWeek, "4"));
        idle();
        assertEquals("4", text(sessionsPerWeek, R.id.tvSessionsPerWeek));
        tap(detail.findViewById(R.id.btnStartToning));
        // Starting a different program shows a confirmation dialog, and its positive button goes
        // ahead.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(warning.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> user.current() instanceof ToneHomeFragment);

        // The server holds the new programme and the profile's new sessions per week.
        await(() -> {
            // The await ends only when the programme code and the sessions per week have both
            // changed.
            JsonObject profile = user.server.getProfile(User.EMAIL);
            return profile.getAsJsonObject("current_programme").get("code").getAsInt() == EVENT_READY
                    && profile.get("sessions_per_week").getAsInt() == 4;
        });
        List<JsonObject> programmes = user.server.getProgrammes(User.EMAIL);
        // The newest programme on the server is last in its list.
        assertEquals(EVENT_READY, programmes.get(programmes.size() - 1).get("code").getAsInt());

        // The profile screen (the drawer's header) shows it.
        assertEquals("Event Ready", text(user.openProfile().getView(), R.id.tvCurrentProgramText));
    }

    @Test
    public void startAfterProgramSetupGoesToBondingWithNoControllerStored() {
        // Program setup ends by opening Main with this flag.
        Intent afterSetup = new Intent(user.app, MainActivity.class).putExtra("BUNDLE_ARG_PROGRAM_SETUP_COMPLETE", true);
        // This replaces user.main, so later calls through the rule act on this activity, and
        // setup() takes it to resumed.
        user.main = Robolectric.buildActivity(MainActivity.class, afterSetup).setup().get();
        await(() -> user.current() instanceof ProgramDetailFragment);
        View detail = user.current().getView();
        assertEquals(user.app.getString(R.string.start), ((Button) detail.findViewById(R.id.btnStartToning)).getText().toString());

        tap(detail.findViewById(R.id.btnStartToning));
        // With no controller stored, Start opens the first bonding screen.
        awaitStarted(BondPowerOnActivity.class);
    }

    private static int positionOf(Spinner spinner, String sessionsPerWeek) {
        // This looks the text up in the same array the spinner shows, and indexOf gives -1 when it
        // is absent.
        String[] values = spinner.getContext().getResources().getStringArray(R.array.session_per_week);
        return Arrays.asList(values).indexOf(sessionsPerWeek);
    }
}
