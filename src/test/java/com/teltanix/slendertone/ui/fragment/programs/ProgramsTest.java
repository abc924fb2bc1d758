package com.teltanix.slendertone.ui.fragment.programs;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.ui.activity.bonding.stage_one.BondPowerOnActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.SignedInUser;
import com.teltanix.slendertone.ui.fragment.profile.ProfileFragment;
import com.teltanix.slendertone.ui.fragment.program_detail.ProgramDetailFragment;
import com.teltanix.slendertone.ui.fragment.tone_home.ToneHomeFragment;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Start;
import standin.controller.ControllerStandIn;
import standin.server.StandInServer;

import static com.teltanix.slendertone.ui.fragment.ScreenSteps.await;
import static com.teltanix.slendertone.ui.fragment.ScreenSteps.current;
import static com.teltanix.slendertone.ui.fragment.ScreenSteps.row;
import static com.teltanix.slendertone.ui.fragment.ScreenSteps.tap;
import static com.teltanix.slendertone.ui.fragment.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a program, for a man three days into Core Build (code 2) at three sessions a week,
 * with no controller stored yet.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {

    private static final int CORE_BUILD = 2;
    private static final int EVENT_READY = 4;

    private Application app;
    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Start.startServer();
        SlendertoneApiClient.reset();
        ControllerStandIn.putInRange(app);
        // The phone had granted Bluetooth before the app started, so its controller service binds.
        SlendertoneApplication.forceRecreateService(false);
        SignedInUser.create(app, server, SignedInUser.MALE, CORE_BUILD, LocalDate.now().minusDays(3).toDate(), 3);
        main = (MainActivity) Start.launch(app);
    }

    @After
    public void tearDown() {
        ControllerStandIn.tearDown();
        server.stop();
    }

    @Test
    public void switchingProgramStoresItOnTheServerAndTheProfileShowsIt() {
        NavigationView drawer = main.findViewById(R.id.nvDrawerItemList);
        drawer.getMenu().performIdentifierAction(R.id.nav_programs, 0);
        await(() -> current(main) instanceof ProgramsFragment);

        // The current program first, then the others; Post-Natal is not offered to a man.
        RecyclerView list = current(main).getView().findViewById(R.id.rvRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(text(row, row.findViewById(R.id.tvProgramsHeader) != null ? R.id.tvProgramsHeader : R.id.tvProgramTitle));
        }
        assertEquals(Arrays.asList("Current program", "Core Build", "Available programs", "Core Start", "Core Sport", "Event Ready"), rows);

        tap(row(list, 5));
        await(() -> current(main) instanceof ProgramDetailFragment);
        View detail = current(main).getView();
        assertEquals("Twenty-five-minute sessions with short, rapid contractions.", text(detail, R.id.tvProgramDescription));
        assertEquals("25", text(detail, R.id.tvSessionLength));
        assertEquals("6", text(detail, R.id.tvProgramLength));
        Spinner sessionsPerWeek = detail.findViewById(R.id.spnrSessionPerWeek);
        assertEquals(positionOf(sessionsPerWeek, "3"), sessionsPerWeek.getSelectedItemPosition());
        assertEquals(app.getString(R.string.start), ((Button) detail.findViewById(R.id.btnStartToning)).getText().toString());

        sessionsPerWeek.setSelection(positionOf(sessionsPerWeek, "4"));
        tap(detail.findViewById(R.id.btnStartToning));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(warning.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> current(main) instanceof ToneHomeFragment);

        // The server holds the new programme and the profile's new sessions per week.
        await(() -> {
            JsonObject profile = server.getProfile(SignedInUser.EMAIL);
            return profile.getAsJsonObject("current_programme").get("code").getAsInt() == EVENT_READY
                    && profile.get("sessions_per_week").getAsInt() == 4;
        });
        List<JsonObject> programmes = server.getProgrammes(SignedInUser.EMAIL);
        assertEquals(EVENT_READY, programmes.get(programmes.size() - 1).get("code").getAsInt());

        // The profile screen (the drawer's header) shows it.
        tap(drawer.getHeaderView(0).findViewById(R.id.flNavDrawerHeader));
        await(() -> current(main) instanceof ProfileFragment);
        assertEquals("Event Ready", text(current(main).getView(), R.id.tvCurrentProgramText));
    }

    @Test
    public void startAfterProgramSetupGoesToBondingWithNoControllerStored() {
        // Program setup ends by opening Main with this flag.
        Intent afterSetup = new Intent(app, MainActivity.class).putExtra("BUNDLE_ARG_PROGRAM_SETUP_COMPLETE", true);
        main = Robolectric.buildActivity(MainActivity.class, afterSetup).setup().get();
        await(() -> current(main) instanceof ProgramDetailFragment);
        View detail = current(main).getView();
        assertEquals(app.getString(R.string.start), ((Button) detail.findViewById(R.id.btnStartToning)).getText().toString());

        tap(detail.findViewById(R.id.btnStartToning));
        await(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && BondPowerOnActivity.class.getName().equals(started.getComponent().getClassName());
        });
    }

    private static int positionOf(Spinner spinner, String sessionsPerWeek) {
        String[] values = spinner.getContext().getResources().getStringArray(R.array.session_per_week);
        return Arrays.asList(values).indexOf(sessionsPerWeek);
    }
}
