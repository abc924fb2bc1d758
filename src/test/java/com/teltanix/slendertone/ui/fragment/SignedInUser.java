package com.teltanix.slendertone.ui.fragment;

import android.content.Context;

import com.google.gson.JsonObject;
import com.teltanix.slendertone.account.AccountHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import standin.server.StandInServer;

/**
 * A user as the app finds one after sign-up and program setup: the server stand-in holds the
 * account with a complete profile and the sessions posted so far, and the device holds the account.
 * The server is filled over its HTTP API, as another phone of the same user would have filled it.
 */
public final class SignedInUser {

    public static final String EMAIL = "ann@example.com";
    public static final String PASSWORD = "Secret123";
    public static final int MALE = 1;
    public static final int FEMALE = 2;

    private final StandInServer server;

    private SignedInUser(StandInServer server) {
        this.server = server;
    }

    /**
     * Makes the user on the server with a complete profile whose current programme started at the
     * given time, and adds the account to the device.
     */
    public static SignedInUser create(Context context, StandInServer server, int gender, int programmeCode,
                                      Date programmeStarted, int sessionsPerWeek) throws IOException {
        server.addUser(EMAIL, PASSWORD, "Ann", "Lee", "ann");
        JsonObject programme = new JsonObject();
        programme.addProperty("code", programmeCode);
        programme.addProperty("date_started", serverDate(programmeStarted));
        JsonObject motivation = new JsonObject();
        motivation.addProperty("code", 1);
        JsonObject profile = new JsonObject();
        profile.addProperty("gender", gender);
        profile.addProperty("date_of_birth", "1990-04-23");
        profile.addProperty("activity_level", 2);
        profile.addProperty("sessions_per_week", sessionsPerWeek);
        profile.add("current_programme", programme);
        profile.add("motivation", motivation);
        SignedInUser user = new SignedInUser(server);
        user.send("PUT", "profile/", profile);
        AccountHelper.addAccount(context, EMAIL, PASSWORD);
        return user;
    }

    /**
     * Stores a session of the current programme on the server, as the app's upload does.
     */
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
        if (connection.getResponseCode() != 200) {
            throw new IOException(method + " " + path + " answered " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            while (in.read() != -1) {
                // Read to the end so the connection can be reused.
            }
        }
    }

    private static String serverDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date);
    }
}
