/*
 * Stand-in for the Google Calendar API (v3) that ReminderFragment calls through
 * com.google.api.services.calendar.Calendar, part of StandInServer. It answers, under
 * "calendar/v3/", the calls the app makes: the calendar list (GET users/me/calendarList), calendar
 * insert (POST calendars), and events list, insert, update and delete (GET and POST
 * calendars/{calendarId}/events, PUT and DELETE calendars/{calendarId}/events/{eventId}). Calendars
 * and events are kept in memory as the JSON the client sent, with the ids and kinds the server
 * adds. There is one user: a request needs a Bearer token, whose value is not checked. Errors have
 * Google's JSON error shape, so the client raises GoogleJsonResponseException.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import standin.server.StandInServer.HttpError;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

/**
 * Checks the Bearer header first, then matches the path segments to one calendar or event
 * operation. A thrown HttpError becomes Google's error shape. Only deep copies of the JSON are
 * stored and handed out, so neither the client's bodies nor the look-ups' results share objects
 * with the stored state.
 */
class CalendarApi {

    /**
     * Calendars by id, and each calendar's events by id, in the order they were made.
     */
    private final Map<String, JsonObject> calendars = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> events = new LinkedHashMap<>();
    private int lastCalendarId;

    synchronized Reply handle(Request request, List<String> path) {
        try {
            String header = request.header("Authorization");
            if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7) || header.substring(7).trim().isEmpty()) {
                throw new HttpError(401, "Login Required");
            }
            if (request.method.equals("GET") && path.equals(List.of("users", "me", "calendarList"))) {
                return new Reply(200, calendarList());
            }
            if (request.method.equals("POST") && path.equals(List.of("calendars"))) {
                return new Reply(200, insertCalendar(parseObject(request)));
            }
            if (path.size() >= 3 && path.get(0).equals("calendars") && path.get(2).equals("events")) {
                Map<String, JsonObject> calendarEvents = events.get(StandInServer.decode(path.get(1), false));
                if (calendarEvents == null) {
                    throw new HttpError(404, "Not Found");
                }
                if (path.size() == 3 && request.method.equals("GET")) {
                    // Unlike the Calendar API, which filters by query parameters such as timeMin
                    // and pages with nextPageToken, this gives every event of the calendar in one
                    // reply. No query parameter is read.
                    return new Reply(200, eventList(calendarEvents));
                }
                if (path.size() == 3 && request.method.equals("POST")) {
                    return new Reply(200, insertEvent(calendarEvents, parseObject(request)));
                }
                if (path.size() == 4) {
                    String eventId = StandInServer.decode(path.get(3), false);
                    if (!calendarEvents.containsKey(eventId)) {
                        throw new HttpError(404, "Not Found");
                    }
                    if (request.method.equals("PUT")) {
                        return new Reply(200, updateEvent(calendarEvents, eventId, parseObject(request)));
                    }
                    if (request.method.equals("DELETE")) {
                        calendarEvents.remove(eventId);
                        return new Reply(204, null);
                    }
                }
            }
            throw new HttpError(404, "Not Found");
        } catch (HttpError e) {
            return new Reply(e.status, errorBody(e.status, e.getMessage()));
        }
    }

    private JsonObject calendarList() {
        JsonArray items = new JsonArray();
        for (JsonObject calendar : calendars.values()) {
            JsonObject entry = calendar.deepCopy();
            entry.addProperty("kind", "calendar#calendarListEntry");
            entry.addProperty("accessRole", "owner");
            items.add(entry);
        }
        JsonObject list = new JsonObject();
        list.addProperty("kind", "calendar#calendarList");
        list.add("items", items);
        return list;
    }

    private JsonObject insertCalendar(JsonObject body) {
        if (!body.has("summary")) {
            throw new HttpError(400, "Missing title.");
        }
        JsonObject calendar = body.deepCopy();
        // The Calendar API gives a secondary calendar an id ending in @group.calendar.google.com,
        // but this stub uses a made-up domain with a counter.
        String id = "calendar" + (++lastCalendarId) + "@group.calendar.stand-in";
        calendar.addProperty("kind", "calendar#calendar");
        calendar.addProperty("id", id);
        calendars.put(id, calendar);
        events.put(id, new LinkedHashMap<>());
        return calendar.deepCopy();
    }

    private static JsonObject eventList(Map<String, JsonObject> calendarEvents) {
        JsonArray items = new JsonArray();
        for (JsonObject event : calendarEvents.values()) {
            items.add(event.deepCopy());
        }
        JsonObject list = new JsonObject();
        list.addProperty("kind", "calendar#events");
        list.add("items", items);
        return list;
    }

    private static JsonObject insertEvent(Map<String, JsonObject> calendarEvents, JsonObject body) {
        JsonObject event = body.deepCopy();
        // Event ids are lower-case base32hex characters, as the API's own.
        String id = UUID.randomUUID().toString().replace("-", "");
        String now = now();
        event.addProperty("kind", "calendar#event");
        event.addProperty("id", id);
        event.addProperty("status", "confirmed");
        event.addProperty("created", now);
        event.addProperty("updated", now);
        calendarEvents.put(id, event);
        return event.deepCopy();
    }

    /**
     * An update replaces the whole event, keeping its id and creation time.
     */
    private static JsonObject updateEvent(Map<String, JsonObject> calendarEvents, String eventId, JsonObject body) {
        JsonObject event = body.deepCopy();
        event.addProperty("kind", "calendar#event");
        event.addProperty("id", eventId);
        event.addProperty("status", "confirmed");
        event.add("created", calendarEvents.get(eventId).get("created"));
        event.addProperty("updated", now());
        calendarEvents.put(eventId, event);
        return event.deepCopy();
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static JsonObject parseObject(Request request) {
        try {
            return JsonParser.parseString(request.bodyText()).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new HttpError(400, "Parse Error");
        }
    }

    /**
     * {"error": {"code": 404, "message": "Not Found", "errors": [{...}]}}
     */
    private static JsonObject errorBody(int status, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", "global");
        detail.addProperty("reason", status == 401 ? "required" : status == 404 ? "notFound" : "invalid");
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    // ******************
    // Look-ups
    // ******************

    synchronized List<JsonObject> getCalendars() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject calendar : calendars.values()) {
            list.add(calendar.deepCopy());
        }
        return list;
    }

    synchronized List<JsonObject> getEvents(String calendarSummary) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject calendar : calendars.values()) {
            if (calendar.get("summary").getAsString().equals(calendarSummary)) {
                for (JsonObject event : events.get(calendar.get("id").getAsString()).values()) {
                    list.add(event.deepCopy());
                }
                break;
            }
        }
        return list;
    }
}
