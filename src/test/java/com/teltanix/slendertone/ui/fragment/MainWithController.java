package com.teltanix.slendertone.ui.fragment;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.ui.activity.main.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import standin.Start;
import standin.controller.ControllerStandIn;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test fixture: the app run from its start, logged in with a complete profile, with the stand-in
 * controller bonded and connected, on Main.
 */
public final class MainWithController {

    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "Secret123";

    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInServer server;
    public final ControllerStandIn controller;
    /** The Main screen the helpers below act on. */
    public MainActivity main;

    public MainWithController() throws Exception {
        server = Start.startServer();
        server.addUser(EMAIL, PASSWORD, "Ann", "Tester", "ann");
        completeProfile();
        AccountHelper.addAccount(app, EMAIL, PASSWORD);
        controller = ControllerStandIn.putInRangeBonded(app);
        // The library's interface made with the application, before the permission, never binds.
        SlendertoneApplication.forceRecreateService(false);

        Activity screen = Start.launch(app);
        assertEquals(MainActivity.class, screen.getClass());
        main = (MainActivity) screen;
        await(controller::isConnected);
    }

    public void tearDown() {
        ControllerStandIn.tearDown();
        server.stop();
    }

    /** The screen shown in Main's fragment container. */
    public Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.flFragContainer);
    }

    /** Picks a drawer item, as a tap on it does. */
    public void openDrawerItem(int itemId) {
        NavigationView drawer = main.findViewById(R.id.nvDrawerItemList);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Taps a view, then lets a frame pass (and with it the click debouncing). */
    public void tap(View view) {
        view.performClick();
        idle();
    }

    /** Taps row i of a list on screen. */
    public void tapRow(int listId, int position) {
        RecyclerView list = main.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        tap(list.getLayoutManager().findViewByPosition(position));
    }

    /** The screen's title, once its change has run. */
    public String title() {
        idle();
        return ((TextView) main.findViewById(R.id.tvToolbarTitle)).getText().toString();
    }

    /** Starts a session on Tone Home, as its Continue button does. */
    public void startSession() {
        openDrawerItem(R.id.nav_tone);
        await(() -> main.findViewById(R.id.btnContinueProgram).isShown());
        tap(main.findViewById(R.id.btnContinueProgram));
        await(() -> controller.getPlayState() == 'R' && main.isActiveSession());
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper while the server and the controller work in real time. */
    public void await(BooleanSupplier condition) {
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

    /** What program setup would have stored on the server: date of birth, activity, motivation, programme. */
    private void completeProfile() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getApiUrl() + "profile/").openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                .encodeToString((EMAIL + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
        try (OutputStream body = connection.getOutputStream()) {
            body.write(("{\"date_of_birth\":\"1990-04-23\",\"gender\":2,\"activity_level\":2,"
                    + "\"motivation\":1,\"current_programme\":1}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
