package com.teltanix.slendertone.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.base.BasePresenter;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.profile.ProfileFragment;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import standin.Start;
import standin.controller.ControllerStandIn;
import standin.server.StandInServer;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static com.teltanix.slendertone.ui.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test fixture, a JUnit rule: a user of the app, signed up on the server stand-in (started before
 * each test, which points the app's API client at it). On request: a complete profile on the
 * server, as program setup on another phone leaves it, sessions posted there, the account on the
 * device, the controller stand-in in range, and the app run from its start to Main. The server is
 * filled over its HTTP API, as the app fills it. After each test the stand-ins stop.
 */
public final class User extends ExternalResource {

    public static final String EMAIL = "ann@example.com";
    public static final String PASSWORD = "secret1";
    public static final String SCREEN_NAME = "Ann L";
    public static final int MALE = 1;
    public static final int FEMALE = 2;
    private static final int CORE_START = 1;

    public final Application app = RuntimeEnvironment.getApplication();
    public StandInServer server;
    public ControllerStandIn controller;
    /** The Main screen the steps below act on. */
    public MainActivity main;
    private final boolean toMain;
    private final boolean bondedController;

    /** Signed up on the server only. */
    public User() {
        this(false, false);
    }

    private User(boolean toMain, boolean withController) {
        this.toMain = toMain;
        this.bondedController = withController;
    }

    /** Set up (withProfile()), logged in on the device, and on Main. */
    public static User onMain() {
        return new User(true, false);
    }

    /** As onMain, with the controller bonded earlier and connected. */
    public static User onMainWithController() {
        return new User(true, true);
    }

    @Override
    protected void before() throws Exception {
        Start.createProviders(app);
        server = Start.startServer();
        server.addUser(EMAIL, PASSWORD, "Ann", "Lee", SCREEN_NAME);
        if (toMain) {
            withProfile().onDevice();
            if (bondedController) {
                withController(true);
            }
            launchToMain();
        }
    }

    /**
     * The last tap's debouncing runs out (pending main-looper work is dropped between tests, and a
     * click listener left disabled would swallow the next test's first tap), Main's refresh timer
     * stops (it would outlive the test), and the stand-ins stop.
     */
    @Override
    protected void after() {
        idle();
        if (main != null) {
            ((BasePresenter<?>) main.getPresenter()).detachView();
        }
        ControllerStandIn.tearDown();
        server.stop();
    }

    /**
     * Program setup's answers: a woman born in 1990, moderately active, for a healthy habit, on
     * Core Start from now, 3 sessions a week.
     */
    public User withProfile() throws IOException {
        return withProfile(FEMALE, CORE_START, new Date(), 3);
    }

    public User withProfile(int gender, int programme, Date started, int sessionsPerWeek) throws IOException {
        JsonObject current = new JsonObject();
        current.addProperty("code", programme);
        current.addProperty("date_started", serverDate(started));
        JsonObject motivation = new JsonObject();
        motivation.addProperty("code", 1);
        JsonObject profile = new JsonObject();
        profile.addProperty("gender", gender);
        profile.addProperty("date_of_birth", "1990-04-23");
        profile.addProperty("activity_level", 3);
        profile.addProperty("sessions_per_week", sessionsPerWeek);
        profile.add("current_programme", current);
        profile.add("motivation", motivation);
        send("PUT", "profile/", profile);
        return this;
    }

    /** Stores a session of the current programme on the server, as the app's upload does. */
    public void postSession(Date started, int durationSeconds, int maxIntensity, int avgIntensity,
                            int targetIntensity, double fitScore) throws IOException {
        JsonObject session = new JsonObject();
        session.addProperty("date_started", serverDate(started));
        session.addProperty("date_finished", serverDate(new Date(started.getTime() + durationSeconds * 1000L)));
        session.addProperty("duration", durationSeconds);
        session.addProperty("max_intensity", maxIntensity);
        session.addProperty("avg_intensity", avgIntensity);
        session.addProperty("target_intensity", targetIntensity);
        session.addProperty("fit_score", fitScore);
        send("POST", "sessions/", session);
    }

    /** The account on the device, as logging in leaves it. */
    public User onDevice() {
        AccountHelper.addAccount(app, EMAIL, PASSWORD);
        return this;
    }

    /** The controller in range, bonded earlier or not. */
    public User withController(boolean bonded) {
        controller = bonded ? ControllerStandIn.putInRangeBonded(app) : ControllerStandIn.putInRange(app);
        // The application's interface to the library, made before the stand-in granted the
        // Bluetooth permission, never binds: it is made again, as on a phone that had granted it.
        SlendertoneApplication.forceRecreateService(false);
        return this;
    }

    /** Runs the app from its start, which reaches Main, until a bonded controller is connected. */
    public MainActivity launchToMain() {
        Activity screen = Start.launch(app);
        assertEquals(MainActivity.class, screen.getClass());
        main = (MainActivity) screen;
        if (controller != null && controller.isBonded()) {
            await(controller::isConnected);
        }
        return main;
    }

    /** The screen shown in Main's fragment container. */
    public Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.flFragContainer);
    }

    /** The screen's title, once its change has run. */
    public String title() {
        idle();
        return text(main, R.id.tvToolbarTitle);
    }

    /** Picks a drawer item, as a tap on it does. */
    public void openDrawerItem(int itemId) {
        NavigationView drawer = main.findViewById(R.id.nvDrawerItemList);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the drawer header, which opens Profile. */
    public ProfileFragment openProfile() {
        NavigationView drawer = main.findViewById(R.id.nvDrawerItemList);
        tap(drawer.getHeaderView(0).findViewById(R.id.flNavDrawerHeader));
        await(() -> current() instanceof ProfileFragment);
        return (ProfileFragment) current();
    }

    /** Starts a session on Tone Home, as its Continue button does. */
    public void startSession() {
        openDrawerItem(R.id.nav_tone);
        await(() -> main.findViewById(R.id.btnContinueProgram).isShown());
        tap(main.findViewById(R.id.btnContinueProgram));
        await(() -> controller.getPlayState() == 'R' && main.isActiveSession());
    }

    private static String serverDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date);
    }

    private void send(String method, String path, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getApiUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                .encodeToString((EMAIL + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(method + " " + path, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            while (in.read() != -1) {
                // Read to the end so the connection can be reused.
            }
        }
    }
}
