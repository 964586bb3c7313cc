// Stand-in backend for tests and the start command: the schedule, the presenters, and each user's favourite sessions.
package com.lanlenor.usc.server;

import static com.lanlenor.usc.server.StandInServer.arr;
import static com.lanlenor.usc.server.StandInServer.fail;
import static com.lanlenor.usc.server.StandInServer.find;
import static com.lanlenor.usc.server.StandInServer.has;
import static com.lanlenor.usc.server.StandInServer.objects;
import static com.lanlenor.usc.server.StandInServer.ok;
import static com.lanlenor.usc.server.StandInServer.pick;
import static com.lanlenor.usc.server.StandInServer.remove;
import static com.lanlenor.usc.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ScheduleApi {
    private final StandInServer s;

    ScheduleApi(StandInServer s) {
        this.s = s;
        s.route("GET", "get/schedule", true, this::schedule);
        s.route("GET", "get/speaker", false, this::speakers);
        s.route("POST", "add/schedule/favorite", true, r -> {
            if (find(s.list("sessions"), "scheduleid", r.p("schedule_id")) == null) return fail(1, "Unknown session.");
            if (!has(arr(r.user, "favorites"), r.p("schedule_id"))) arr(r.user, "favorites").add(r.p("schedule_id"));
            return ok("Added to your schedule.");
        });
        s.route("DELETE", "remove/schedule/favorite", true, r -> {
            remove(arr(r.user, "favorites"), r.p("schedule_id"));
            return ok("Removed from your schedule.");
        });
    }

    /** GetScheduleList for eventid: the sessions grouped by day, then by grouptime, in seed order. */
    private JsonObject schedule(StandInServer.Req r) {
        if (!str(s.data.getAsJsonObject("event"), "eventid").equals(r.p("eventid"))) return fail(1, "Unknown event.");
        Map<String, Map<String, JsonArray>> days = new LinkedHashMap<>();
        for (JsonObject session : objects(s.list("sessions"))) {
            days.computeIfAbsent(str(session, "day"), d -> new LinkedHashMap<>())
                    .computeIfAbsent(str(session, "grouptime"), t -> new JsonArray()).add(view(session, r.user));
        }
        JsonArray dayList = new JsonArray();
        days.forEach((day, times) -> {
            JsonObject d = new JsonObject();
            d.addProperty("day", day);
            JsonArray timeList = arr(d, "times");
            times.forEach((time, sessions) -> {
                JsonObject t = new JsonObject();
                t.addProperty("time", time);
                t.add("schedules", sessions);
                timeList.add(t);
            });
            dayList.add(d);
        });
        JsonObject data = new JsonObject();
        data.add("days", dayList);
        return ok("Schedule.", data);
    }

    /** PresentersList: presenters by name, grouped by initial, each with the sessions they present. */
    private JsonObject speakers(StandInServer.Req r) {
        List<JsonObject> speakers = new ArrayList<>(objects(s.list("speakers")));
        speakers.sort(Comparator.comparing(ScheduleApi::name, String.CASE_INSENSITIVE_ORDER));
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject sp : speakers) {
            JsonObject p = presenter(sp);
            p.addProperty("srnum", String.valueOf(speakers.indexOf(sp) + 1));
            p.addProperty("viewType", 1);
            JsonArray schedule = arr(p, "schedule");
            for (JsonObject session : sessionsOf(str(sp, "speakerid"))) schedule.add(view(session, r.user));
            groups.computeIfAbsent(name(sp).substring(0, 1).toUpperCase(), c -> new JsonArray()).add(p);
        }
        JsonArray data = new JsonArray();
        groups.forEach((c, list) -> {
            JsonObject g = new JsonObject();
            g.addProperty("sortingchar", c);
            g.add("speaker", list);
            g.addProperty("viewType", 0);
            data.add(g);
        });
        return ok("Speakers.", data);
    }

    /** One session as ScheduleList reads it; isfavorite is "1" when in the user's favourites. */
    JsonObject view(JsonObject session, JsonObject user) {
        JsonObject v = pick(session, "scheduleid", "date", "starttime", "time", "title", "grouptime", "description",
                "banner_image", "location");
        List<String> speakerIds = new ArrayList<>();
        for (JsonElement id : arr(session, "speakers")) speakerIds.add(id.getAsString());
        v.addProperty("speaker_id", String.join(",", speakerIds));
        // The app casts these lists without a null check, so each is present even when empty.
        JsonArray presenters = arr(v, "presenters"), levels = arr(v, "levels"), diploma = arr(v, "diploma"), tags = arr(v, "schedule_tag");
        for (String id : speakerIds) {
            JsonObject sp = find(s.list("speakers"), "speakerid", id);
            if (sp != null) presenters.add(presenter(sp));
        }
        for (JsonElement id : arr(session, "levels")) {
            JsonObject level = find(s.list("levels"), "level_id", id.getAsString());
            if (level != null) levels.add(pick(level, "level_id", "level_name"));
        }
        for (JsonElement id : arr(session, "diplomas")) {
            JsonObject edu = find(s.list("education"), "educationId", id.getAsString());
            if (edu == null) continue;
            JsonObject d = pick(edu, "title", "description", "type");
            d.addProperty("educationid", str(edu, "educationId"));
            diploma.add(d);
        }
        for (JsonElement id : arr(session, "types")) {
            JsonObject tag = find(s.list("sessiontypes"), "schedule_tagid", id.getAsString());
            if (tag != null) tags.add(pick(tag, "schedule_tagid", "schedule_tagname"));
        }
        v.addProperty("isfavorite", user != null && has(arr(user, "favorites"), str(session, "scheduleid")) ? "1" : "0");
        return v;
    }

    /** A presenter with the titles of the sessions they present as sessions_linked. */
    private JsonObject presenter(JsonObject sp) {
        JsonObject p = pick(sp, "speakerid", "fname", "lname", "profile_pic", "title", "bio", "affiliation");
        p.addProperty("name", name(sp));
        List<String> titles = new ArrayList<>();
        for (JsonObject session : sessionsOf(str(sp, "speakerid"))) titles.add(str(session, "title"));
        p.addProperty("sessions_linked", String.join(", ", titles));
        return p;
    }

    private List<JsonObject> sessionsOf(String speakerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject session : objects(s.list("sessions"))) if (has(arr(session, "speakers"), speakerId)) out.add(session);
        return out;
    }

    private static String name(JsonObject sp) { return (str(sp, "fname") + " " + str(sp, "lname")).trim(); }
}
