/*
 * Stand-in for the app's account server (the Retrofit API in api/, under "v5/"), part of
 * StandInServer. It keeps users, profiles, programmes, motivations, sessions and pictures in memory
 * and answers every endpoint the app calls. JSON names are snake_case and dates look like
 * 2020-01-31T10:00:00+0000, as the app's Gson writes and reads them. The request signature header
 * is not checked.
 *
 * Status codes, as the app reads them: a missing or unreadable Basic Authorization header gets
 * 401, an unknown e-mail or a wrong password 403. POST profile/ with an e-mail in use gets 403,
 * POST profile/rtbf/ with the wrong password 422, a password reset for an unknown address 404 with
 * the message "That email is not registered in the system". A body that can't be read gets 400.
 */
package standin.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer.HttpError;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

/**
 * Routes each request by its method and path segments to one endpoint method. Where needed, that
 * method authenticates with the Basic header, reads the body with Gson, changes the in-memory
 * Account records and returns JSON. Any HttpError thrown on the way becomes an error reply from
 * errorBody, and a 401 also gets a WWW-Authenticate header. Every non-private instance method is
 * synchronized, so HTTP requests and the look-ups that tests call share one consistent state. User
 * and session ids come from counters that only grow.
 */
class AccountApi {

    static final String EMAIL_NOT_REGISTERED = "That email is not registered in the system";
    /**
     * Every programme runs this many weeks, as the app's own default.
     */
    private static final int PROGRAMME_LENGTH_WEEKS = 6;
    private static final long WEEK_MS = TimeUnit.DAYS.toMillis(7);
    private static final int NO_CODE = -1;

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .create();

    /**
     * Accounts by their e-mail in lower case.
     */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<String> passwordResets = new ArrayList<>();
    private int lastUserId;
    private long lastSessionId;

    synchronized Reply handle(Request request, List<String> path) {
        try {
            String route = request.method + " " + (path.isEmpty() ? "" : path.get(0));
            if (path.size() == 1) {
                switch (route) {
                    case "POST profile":
                        return new Reply(200, createUser(parse(request, NewUser.class)));
                    case "GET profile":
                        return new Reply(200, profileJson(authenticate(request)));
                    case "PUT profile":
                        return new Reply(200, updateProfile(authenticate(request), parseObject(request)));
                    case "POST programme":
                        return new Reply(200, postProgramme(authenticate(request), parse(request, ProgrammeBody.class)));
                    case "POST motivation":
                        return new Reply(200, postMotivation(authenticate(request), parse(request, MotivationBody.class)));
                    case "GET sessions":
                        return new Reply(200, sessionsJson(authenticate(request)));
                    case "POST sessions":
                        return new Reply(200, postSession(authenticate(request), parse(request, SessionBody.class)));
                    default:
                        break;
                }
            } else if (path.size() == 2 && route.equals("PUT profile") && path.get(1).equals("picture")) {
                return new Reply(200, putPicture(authenticate(request), request));
            } else if (path.size() == 2 && route.equals("POST profile") && path.get(1).equals("rtbf")) {
                return new Reply(200, deleteUser(authenticate(request), parse(request, DeletionBody.class)));
            } else if (path.size() == 3 && route.equals("GET password") && path.get(1).equals("reset")) {
                return new Reply(200, resetPassword(StandInServer.decode(path.get(2), true)));
            }
            throw new HttpError(404, "Not found");
        } catch (HttpError e) {
            if (e.status == 401) {
                return new Reply(401, errorBody(e.getMessage()), new String[]{"WWW-Authenticate", "Basic realm=\"api\""});
            }
            return new Reply(e.status, errorBody(e.getMessage()));
        }
    }

    /**
     * {"message": "...", "server_error": {"error_message": "..."}}: the password reset reads the
     * first, the profile edit the second.
     */
    static JsonObject errorBody(String message) {
        JsonObject serverError = new JsonObject();
        serverError.addProperty("error_message", message);
        JsonObject body = messageBody(message);
        body.add("server_error", serverError);
        return body;
    }

    private static JsonObject messageBody(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return body;
    }

    // ******************
    // Endpoints
    // ******************

    private JsonObject createUser(NewUser newUser) {
        if (isBlank(newUser.email) || newUser.password == null || newUser.password.isEmpty()) {
            throw new HttpError(400, "An email and a password are required");
        }
        if (findAccount(newUser.email) != null) {
            throw new HttpError(403, "That email is already in use");
        }
        Account account = new Account();
        account.password = newUser.password;
        Profile profile = account.profile;
        profile.userId = ++lastUserId;
        profile.publicId = UUID.randomUUID().toString();
        profile.email = newUser.email.trim();
        profile.firstName = newUser.firstName;
        profile.lastName = newUser.lastName;
        profile.screenName = newUser.screenName;
        profile.fitScore = "0";
        profile.picture = "";
        profile.dateModified = new Date();
        profile.motivation = new Motivation();
        profile.motivation.code = NO_CODE;
        startProgramme(account, NO_CODE, null);
        accounts.put(key(profile.email), account);
        return profileJson(account);
    }

    /**
     * Stores the fields the body has. The e-mail, ids, picture and fit score belong to the server
     * and are not changed here. current_programme and motivation may be objects or plain codes; a
     * programme keeps its start date if the body gives none and the code is unchanged.
     */
    private JsonObject updateProfile(Account account, JsonObject body) {
        Profile profile = account.profile;
        try {
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                JsonElement value = entry.getValue();
                switch (entry.getKey()) {
                    case "first_name":
                        profile.firstName = string(value);
                        break;
                    case "last_name":
                        profile.lastName = string(value);
                        break;
                    case "screen_name":
                        profile.screenName = string(value);
                        break;
                    case "date_of_birth":
                        profile.dateOfBirth = string(value);
                        break;
                    case "country":
                        profile.country = string(value);
                        break;
                    case "gender":
                        profile.gender = value.getAsInt();
                        break;
                    case "activity_level":
                        profile.activityLevel = value.getAsInt();
                        break;
                    case "sessions_per_week":
                        profile.sessionsPerWeek = value.getAsInt();
                        break;
                    case "current_programme":
                        if (value.isJsonObject()) {
                            ProgrammeBody programme = GSON.fromJson(value, ProgrammeBody.class);
                            if (programme.code != null) {
                                startProgramme(account, programme.code, programme.dateStarted);
                            }
                        } else if (!value.isJsonNull()) {
                            startProgramme(account, value.getAsInt(), null);
                        }
                        break;
                    case "motivation":
                        if (value.isJsonObject()) {
                            MotivationBody motivation = GSON.fromJson(value, MotivationBody.class);
                            if (motivation.code != null) {
                                setMotivation(account, motivation.code, motivation.dateOfEvent);
                            }
                        } else if (!value.isJsonNull()) {
                            setMotivation(account, value.getAsInt(), null);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (RuntimeException e) {
            throw new HttpError(400, "Invalid profile: " + e.getMessage());
        }
        profile.dateModified = new Date();
        return profileJson(account);
    }

    private JsonObject postProgramme(Account account, ProgrammeBody body) {
        if (body.code == null) {
            throw new HttpError(400, "A programme code is required");
        }
        Programme programme = startProgramme(account, body.code, null);
        account.profile.dateModified = new Date();
        return programmeJson(programme, new Date());
    }

    private JsonObject postMotivation(Account account, MotivationBody body) {
        if (body.code == null) {
            throw new HttpError(400, "A motivation code is required");
        }
        Motivation motivation = setMotivation(account, body.code, body.dateOfEvent);
        account.profile.dateModified = new Date();
        return GSON.toJsonTree(motivation).getAsJsonObject();
    }

    private JsonArray sessionsJson(Account account) {
        JsonArray array = new JsonArray();
        for (Session session : account.sessions) {
            array.add(sessionJson(session));
        }
        return array;
    }

    /**
     * Stores a session. One posted again with the same start time replaces the stored one and
     * keeps its id. The session's programme is the user's current programme when the codes match,
     * otherwise a programme of that code started with the session.
     */
    private JsonObject postSession(Account account, SessionBody body) {
        if (body.dateStarted == null) {
            throw new HttpError(400, "date_started is required");
        }
        Session session = new Session();
        session.publicId = body.publicId;
        Programme current = account.profile.currentProgramme;
        if (body.programme == null || body.programme == current.code) {
            session.programme = current.copy();
        } else {
            session.programme = newProgramme(body.programme, body.dateStarted);
        }
        session.dateStarted = body.dateStarted;
        session.dateFinished = body.dateFinished;
        session.duration = body.duration;
        session.maxIntensity = body.maxIntensity;
        session.avgIntensity = body.avgIntensity;
        session.targetIntensity = body.targetIntensity;
        session.fitScore = body.fitScore;

        Session existing = null;
        for (Session stored : account.sessions) {
            if (stored.dateStarted.getTime() == session.dateStarted.getTime()) {
                existing = stored;
            }
        }
        if (existing != null) {
            session.id = existing.id;
            account.sessions.remove(existing);
        } else {
            session.id = ++lastSessionId;
        }
        account.sessions.add(session);
        account.sessions.sort(Comparator.comparing(stored -> stored.dateStarted));
        return sessionJson(session);
    }

    private JsonObject putPicture(Account account, Request request) {
        if (request.body.length == 0) {
            throw new HttpError(400, "The picture is empty");
        }
        account.picture = request.body;
        account.profile.dateModified = new Date();
        return messageBody("Picture saved");
    }

    private JsonObject deleteUser(Account account, DeletionBody body) {
        if (body.password == null || !body.password.equals(account.password)) {
            throw new HttpError(422, "The password did not match");
        }
        accounts.remove(key(account.profile.email));
        return messageBody("The account has been deleted");
    }

    private JsonObject resetPassword(String email) {
        Account account = findAccount(email);
        if (account == null) {
            throw new HttpError(404, EMAIL_NOT_REGISTERED);
        }
        passwordResets.add(account.profile.email);
        return messageBody("Password reset instructions have been sent to " + account.profile.email);
    }

    // ******************
    // Store
    // ******************

    /**
     * The account named by the Basic Authorization header: 401 without readable credentials, 403
     * when they match no account.
     */
    private Account authenticate(Request request) {
        String header = request.header("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            throw new HttpError(401, "Authentication credentials were not provided");
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new HttpError(401, "Invalid basic header");
        }
        int colon = credentials.indexOf(':');
        if (colon < 0) {
            throw new HttpError(401, "Invalid basic header");
        }
        Account account = findAccount(credentials.substring(0, colon));
        if (account == null || !account.password.equals(credentials.substring(colon + 1))) {
            throw new HttpError(403, "Invalid username/password");
        }
        return account;
    }

    private Account findAccount(String email) {
        return email == null ? null : accounts.get(key(email));
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Makes the account's current programme. The start date is the given one, else the current
     * programme's when the code is the same, else now.
     */
    private Programme startProgramme(Account account, int code, Date dateStarted) {
        Programme current = account.profile.currentProgramme;
        if (dateStarted == null) {
            dateStarted = current != null && current.code == code ? current.dateStarted : new Date();
        }
        Programme programme = newProgramme(code, dateStarted);
        account.profile.currentProgramme = programme;
        account.programmes.add(programme);
        return programme;
    }

    private static Programme newProgramme(int code, Date dateStarted) {
        Programme programme = new Programme();
        programme.code = code;
        programme.length = PROGRAMME_LENGTH_WEEKS;
        programme.dateStarted = dateStarted;
        programme.dateFinished = new Date(dateStarted.getTime() + programme.length * WEEK_MS);
        return programme;
    }

    private Motivation setMotivation(Account account, int code, String dateOfEvent) {
        Motivation motivation = new Motivation();
        motivation.code = code;
        motivation.dateOfEvent = dateOfEvent;
        account.profile.motivation = motivation;
        account.motivations.add(motivation);
        return motivation;
    }

    // ******************
    // JSON
    // ******************

    private static <T> T parse(Request request, Class<T> type) {
        try {
            T body = GSON.fromJson(request.bodyText(), type);
            if (body == null) {
                throw new HttpError(400, "The body is empty");
            }
            return body;
        } catch (JsonParseException | NumberFormatException e) {
            throw new HttpError(400, "Invalid body: " + e.getMessage());
        }
    }

    private static JsonObject parseObject(Request request) {
        try {
            return JsonParser.parseString(request.bodyText()).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new HttpError(400, "Invalid body: " + e.getMessage());
        }
    }

    private static String string(JsonElement value) {
        return value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * The profile with its programme's current week worked out for today.
     */
    private static JsonObject profileJson(Account account) {
        JsonObject json = GSON.toJsonTree(account.profile).getAsJsonObject();
        json.add("current_programme", programmeJson(account.profile.currentProgramme, new Date()));
        return json;
    }

    /**
     * A programme with current_week, the week of the programme that the given day falls in
     * (1 to length).
     */
    private static JsonObject programmeJson(Programme programme, Date day) {
        Programme copy = programme.copy();
        long week = (day.getTime() - programme.dateStarted.getTime()) / WEEK_MS + 1;
        copy.currentWeek = (int) Math.max(1, Math.min(programme.length, week));
        return GSON.toJsonTree(copy).getAsJsonObject();
    }

    private static JsonObject sessionJson(Session session) {
        JsonObject json = GSON.toJsonTree(session).getAsJsonObject();
        json.add("programme", programmeJson(session.programme, session.dateStarted));
        return json;
    }

    // ******************
    // Look-ups
    // ******************

    synchronized JsonObject addUser(String email, String password, String firstName, String lastName, String screenName) {
        // This is a test look-up, not a server endpoint. Where the HTTP route would answer with an
        // error reply, this gives null instead: for a blank e-mail, an empty password or an e-mail
        // already in use.
        NewUser newUser = new NewUser();
        newUser.email = email;
        newUser.password = password;
        newUser.firstName = firstName;
        newUser.lastName = lastName;
        newUser.screenName = screenName;
        try {
            return createUser(newUser);
        } catch (HttpError e) {
            return null;
        }
    }

    synchronized boolean hasUser(String email) {
        return findAccount(email) != null;
    }

    synchronized JsonObject getProfile(String email) {
        Account account = findAccount(email);
        return account == null ? null : profileJson(account);
    }

    synchronized List<JsonObject> getProgrammes(String email) {
        List<JsonObject> list = new ArrayList<>();
        Account account = findAccount(email);
        if (account != null) {
            for (Programme programme : account.programmes) {
                list.add(programmeJson(programme, new Date()));
            }
        }
        return list;
    }

    synchronized List<JsonObject> getMotivations(String email) {
        List<JsonObject> list = new ArrayList<>();
        Account account = findAccount(email);
        if (account != null) {
            for (Motivation motivation : account.motivations) {
                list.add(GSON.toJsonTree(motivation).getAsJsonObject());
            }
        }
        return list;
    }

    synchronized List<JsonObject> getSessions(String email) {
        List<JsonObject> list = new ArrayList<>();
        Account account = findAccount(email);
        if (account != null) {
            for (JsonElement session : sessionsJson(account)) {
                list.add(session.getAsJsonObject());
            }
        }
        return list;
    }

    synchronized byte[] getPicture(String email) {
        Account account = findAccount(email);
        // Gives a copy of the stored bytes, so a test that changes the array leaves the stored
        // picture as it was.
        return account == null || account.picture == null ? null : account.picture.clone();
    }

    synchronized List<String> getPasswordResets() {
        // A copy of the list, in the order the resets were asked for.
        return new ArrayList<>(passwordResets);
    }

    // ******************
    // Records (field names give the snake_case JSON names)
    // ******************

    private static final class Account {
        final Profile profile = new Profile();
        final List<Programme> programmes = new ArrayList<>();
        final List<Motivation> motivations = new ArrayList<>();
        final List<Session> sessions = new ArrayList<>();
        String password;
        byte[] picture;
    }

    private static final class Profile {
        int userId;
        String publicId;
        String email;
        String firstName;
        String lastName;
        String screenName;
        int gender;
        String dateOfBirth;
        int activityLevel;
        int sessionsPerWeek;
        String country;
        String fitScore;
        String picture;
        Date dateModified;
        Programme currentProgramme;
        Motivation motivation;
    }

    private static final class Programme {
        int code;
        Date dateStarted;
        Date dateFinished;
        int currentWeek;
        int length;

        Programme copy() {
            Programme copy = new Programme();
            copy.code = code;
            copy.dateStarted = dateStarted;
            copy.dateFinished = dateFinished;
            copy.currentWeek = currentWeek;
            copy.length = length;
            return copy;
        }
    }

    private static final class Motivation {
        int code;
        String dateOfEvent;
    }

    private static final class Session {
        long id;
        String publicId;
        Programme programme;
        Date dateStarted;
        Date dateFinished;
        int duration;
        int maxIntensity;
        int avgIntensity;
        int targetIntensity;
        Double fitScore;
    }

    private static final class NewUser {
        String screenName;
        String firstName;
        String lastName;
        String email;
        String password;
    }

    private static final class ProgrammeBody {
        Integer code;
        Date dateStarted;
    }

    private static final class MotivationBody {
        Integer code;
        String dateOfEvent;
    }

    private static final class SessionBody {
        String publicId;
        Integer programme;
        Double fitScore;
        Date dateStarted;
        Date dateFinished;
        int duration;
        int maxIntensity;
        int avgIntensity;
        int targetIntensity;
    }

    private static final class DeletionBody {
        String password;
    }
}
