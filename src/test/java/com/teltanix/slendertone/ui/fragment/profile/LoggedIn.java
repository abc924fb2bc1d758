package com.teltanix.slendertone.ui.fragment.profile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.account.AccountHelper;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.ui.activity.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import standin.Start;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the profile tests: a user whose program setup is done (on the stand-in server), logged in on
 * the device, and the app run from the start to Main, then to Profile through the drawer header.
 */
public class LoggedIn {

    public static final String EMAIL = "jane@example.com";
    public static final String PASSWORD = "secret-pass1";

    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInServer server;
    public MainActivity main;

    public LoggedIn() throws Exception {
        server = Start.startServer();
        SlendertoneApiClient.reset();
        server.addUser(EMAIL, PASSWORD, "Jane", "Doe", "jane");
        // Set up on another phone: female, born 1995, moderately active, "Healthy habit", program 1.
        put("profile/", "{\"gender\":2,\"date_of_birth\":\"1995-04-23\",\"activity_level\":3,"
                + "\"motivation\":1,\"current_programme\":1}");
        AccountHelper.addAccount(app, EMAIL, PASSWORD);
        Activity screen = Start.launch(app);
        assertEquals(MainActivity.class, screen.getClass());
        main = (MainActivity) screen;
    }

    public void stop() {
        server.stop();
    }

    /** Taps the drawer header, which opens Profile. */
    public ProfileFragment openProfile() {
        NavigationView drawer = main.findViewById(R.id.nvDrawerItemList);
        tap(drawer.getHeaderView(0).findViewById(R.id.flNavDrawerHeader));
        await(() -> currentFragment() instanceof ProfileFragment);
        return (ProfileFragment) currentFragment();
    }

    public Fragment currentFragment() {
        return main.getSupportFragmentManager().findFragmentById(R.id.flFragContainer);
    }

    /** Runs an activity that Main started, until it settles; its result is for the caller to pass back. */
    public ActivityController<? extends Activity> startedFromMain(Class<? extends Activity> activity) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !activity.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (intent == null) {
            fail(activity.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** A tap, then the main looper is idled, which also re-enables ButterKnife's click debounce. */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the app's network calls run on their own threads. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // The fake clock moves on too, so delayed work on background loopers (Picasso's
            // batching) runs as it would in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void put(String path, String json) throws Exception {
        String credentials = Base64.getEncoder().encodeToString((EMAIL + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.getApiUrl() + path))
                .timeout(Duration.ofSeconds(10))
                .header("Authorization", "Basic " + credentials)
                .header("Content-Type", "application/json")
                .PUT(HttpRequest.BodyPublishers.ofString(json))
                .build();
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        assertEquals(response.body(), 200, response.statusCode());
    }
}
