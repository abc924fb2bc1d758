/*
 * Stand-in for the app's outside servers, for tests and local runs. It replaces the app's account
 * server (the Retrofit API in api/, base path "v5/") and the Google Calendar API that
 * ReminderFragment writes its reminders to (root URL + "calendar/v3/"). It is a small working HTTP
 * server on this machine (the JDK's com.sun.net.httpserver) that keeps everything in memory:
 * AccountApi holds users, profiles, programmes, motivations, sessions and pictures, CalendarApi
 * holds calendars and events.
 *
 * Start it from a shell with a port: standin.server.StandInServer 8080, or in-process with
 * StandInServer.start(). The app is pointed at it by two Java system properties:
 * "app.api.endpoint" = getBaseUrl() (read by the API client) and "app.calendar.root.url" =
 * getBaseUrl() (read where ReminderFragment builds its Calendar client).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class StandInServer {

    /**
     * The app's API lives under this path, the calendar API under the other.
     */
    public static final String API_PATH = "/v5/";
    public static final String CALENDAR_PATH = "/calendar/v3/";

    private final HttpServer httpServer;
    private final ExecutorService executor;
    private final AccountApi accountApi = new AccountApi();
    private final CalendarApi calendarApi = new CalendarApi();

    private StandInServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        httpServer.setExecutor(executor);
        httpServer.createContext("/", this::handle);
        httpServer.start();
    }

    /**
     * Starts a server on a free port of this machine.
     */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    /**
     * Starts a server on the given port of this machine, or on a free one for 0.
     */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /**
     * Runs the server until the process ends. The one argument is the port (default 8080).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port);
        System.out.println("Stand-in server running at " + server.getBaseUrl());
        System.out.println("  app API:      " + server.getApiUrl());
        System.out.println("  calendar API: " + server.getBaseUrl() + CALENDAR_PATH.substring(1));
        System.out.println("Point the app at it with -Dapp.api.endpoint=" + server.getBaseUrl()
                + " -Dapp.calendar.root.url=" + server.getBaseUrl());
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    /**
     * The root of the server, ending in "/", e.g. http://127.0.0.1:8080/. It is the value of both
     * the API endpoint setting and the calendar root URL setting.
     */
    public String getBaseUrl() {
        return "http://" + httpServer.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/";
    }

    /**
     * The base URL of the app's API, e.g. http://127.0.0.1:8080/v5/.
     */
    public String getApiUrl() {
        return getBaseUrl() + API_PATH.substring(1);
    }

    // ******************
    // Look-ups for tests: copies of what the server holds, in the JSON form it answers with
    // ******************

    /**
     * Makes a user as POST profile/ does, for a test that needs an existing account.
     *
     * @return the new profile, or null when the e-mail is already in use
     */
    public JsonObject addUser(String email, String password, String firstName, String lastName, String screenName) {
        return accountApi.addUser(email, password, firstName, lastName, screenName);
    }

    public boolean hasUser(String email) {
        return accountApi.hasUser(email);
    }

    /**
     * The user's full profile, as GET profile/ answers it, or null for an unknown e-mail.
     */
    public JsonObject getProfile(String email) {
        return accountApi.getProfile(email);
    }

    /**
     * The user's programmes, one for each POST programme/ (or programme in PUT profile/), oldest
     * first. The last is the current one.
     */
    public List<JsonObject> getProgrammes(String email) {
        return accountApi.getProgrammes(email);
    }

    /**
     * The user's motivations, one for each POST motivation/ (or motivation in PUT profile/), oldest
     * first. The last is the current one.
     */
    public List<JsonObject> getMotivations(String email) {
        return accountApi.getMotivations(email);
    }

    /**
     * The user's sessions, as GET sessions/ answers them.
     */
    public List<JsonObject> getSessions(String email) {
        return accountApi.getSessions(email);
    }

    /**
     * The bytes of the user's last uploaded picture, or null.
     */
    public byte[] getPicture(String email) {
        return accountApi.getPicture(email);
    }

    /**
     * The addresses that password reset instructions were sent to, in order.
     */
    public List<String> getPasswordResets() {
        return accountApi.getPasswordResets();
    }

    /**
     * The calendars, as the calendar list answers them.
     */
    public List<JsonObject> getCalendars() {
        return calendarApi.getCalendars();
    }

    /**
     * The events of the calendar with this summary (name), or an empty list when there is none.
     */
    public List<JsonObject> getEvents(String calendarSummary) {
        return calendarApi.getEvents(calendarSummary);
    }

    // ******************
    // HTTP
    // ******************

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith(API_PATH)) {
                reply = accountApi.handle(request, segments(path.substring(API_PATH.length())));
            } else if (path.startsWith(CALENDAR_PATH)) {
                reply = calendarApi.handle(request, segments(path.substring(CALENDAR_PATH.length())));
            } else {
                reply = new Reply(404, AccountApi.errorBody("Not found"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, AccountApi.errorBody("Internal server error"));
        }
        send(exchange, reply);
    }

    /**
     * Splits a raw path into its segments, keeping them encoded. A trailing slash leaves no empty
     * segment, so "profile/" and "profile" are both [profile].
     */
    private static List<String> segments(String rawPath) {
        List<String> segments = new ArrayList<>();
        for (String segment : rawPath.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        for (String[] header : reply.headers) {
            exchange.getResponseHeaders().add(header[0], header[1]);
        }
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            byte[] bytes = reply.body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /**
     * An incoming request: its method, headers and whole body (gzip undone).
     */
    static final class Request {
        final String method;
        final byte[] body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            InputStream in = exchange.getRequestBody();
            String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            if (encoding != null && encoding.toLowerCase().contains("gzip")) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            this.body = out.toByteArray();
        }

        /**
         * The first value of a header. Repeated headers, such as the API client's two Content-Type
         * headers, are allowed.
         */
        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /**
     * A status, an optional JSON body (null for none) and extra headers.
     */
    static final class Reply {
        final int status;
        final JsonElement body;
        final List<String[]> headers;

        Reply(int status, JsonElement body, String[]... headers) {
            this.status = status;
            this.body = body;
            this.headers = Collections.unmodifiableList(Arrays.asList(headers));
        }
    }

    /**
     * Thrown by the handlers to answer with an error status.
     */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Decodes one path segment. Form decoding turns "+" into a space, as URLEncoder wrote it;
     * otherwise only %XX escapes are undone.
     */
    static String decode(String segment, boolean formEncoded) {
        return URLDecoder.decode(formEncoded ? segment : segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
