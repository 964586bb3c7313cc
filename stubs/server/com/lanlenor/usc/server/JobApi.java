// Stand-in backend for tests and the start command: the job board, job types and the country/state list.
package com.lanlenor.usc.server;

import static com.lanlenor.usc.server.StandInServer.arr;
import static com.lanlenor.usc.server.StandInServer.fail;
import static com.lanlenor.usc.server.StandInServer.find;
import static com.lanlenor.usc.server.StandInServer.objects;
import static com.lanlenor.usc.server.StandInServer.ok;
import static com.lanlenor.usc.server.StandInServer.pick;
import static com.lanlenor.usc.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class JobApi {
    private static final String[] FIELDS = {"title", "type", "description", "state", "city", "region", "salary_min",
            "salary_max", "payby", "email", "is_publish"};
    private final StandInServer s;

    JobApi(StandInServer s) {
        this.s = s;
        s.route("GET", "get/job", true, this::jobs);
        s.route("POST", "add/job", true, r -> {
            JsonObject job = new JsonObject();
            job.addProperty("jobid", s.nextId());
            job.addProperty("user_id", str(r.user, "user_id"));
            job.addProperty("viewcount", "0");
            for (String k : FIELDS) job.addProperty(k, r.p(k));
            s.list("jobs").add(job);
            return ok("Job posted successfully.", one(job));
        });
        // jobid of one of the caller's jobs; the fields sent replace the stored ones.
        s.route("POST", "edit/job", true, r -> {
            JsonObject job = find(s.list("jobs"), "jobid", r.p("jobid"));
            if (job == null || !str(job, "user_id").equals(str(r.user, "user_id"))) return fail(1, "Job not found.");
            for (String k : FIELDS) if (r.params.containsKey(k)) job.addProperty(k, r.p(k));
            return ok("Job updated successfully.", one(job));
        });
        s.route("POST", "viewcount/increase/job", true, r -> {
            JsonObject job = find(s.list("jobs"), "jobid", r.p("jobid"));
            if (job == null) return fail(1, "Job not found.");
            job.addProperty("viewcount", String.valueOf(StandInServer.number(str(job, "viewcount"), 0) + 1));
            return ok("View count increased.", one(job));
        });
        s.route("GET", "job/type", false, r -> ok("Job types.", s.list("jobtypes").deepCopy()));
        s.route("GET", "get/country/state", false, r -> ok("Countries.", s.list("countries").deepCopy()));
    }

    /**
     * JobBoard: newest first, published ones plus the caller's own; search_text matches title,
     * description or state; type keeps one job type (empty: all) and, sent with it, user_id one
     * poster (the app sends both only when the list was opened from the filter); state_id and
     * city_id (ids of the country list; empty: all) keep the jobs whose state and city have
     * those names.
     */
    private JsonObject jobs(StandInServer.Req r) {
        String text = r.p("search_text").toLowerCase();
        boolean filter = r.params.containsKey("type");
        String state = null, city = null;
        for (JsonObject country : objects(s.list("countries"))) {
            for (JsonObject st : objects(arr(country, "states"))) {
                if (str(st, "id").equals(r.p("state_id"))) state = str(st, "name");
                JsonObject c = find(arr(st, "cities"), "id", r.p("city_id"));
                if (c != null) city = str(c, "name");
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : objects(s.list("jobs"))) {
            boolean own = str(job, "user_id").equals(str(r.user, "user_id"));
            if (!own && !str(job, "is_publish").equals("1")) continue;
            if (!(str(job, "title") + " " + str(job, "description") + " " + str(job, "state")).toLowerCase().contains(text)) continue;
            if (filter && !r.p("type").isEmpty() && !str(job, "type").equals(r.p("type"))) continue;
            if (filter && r.params.containsKey("user_id") && !str(job, "user_id").equals(r.p("user_id"))) continue;
            if (!r.p("state_id").isEmpty() && !str(job, "state").equalsIgnoreCase(state)) continue;
            if (!r.p("city_id").isEmpty() && !str(job, "city").equalsIgnoreCase(city)) continue;
            found.add(job);
        }
        Collections.reverse(found);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject job : found) {
            JsonObject v = view(job);
            v.addProperty("srnum", String.valueOf(views.size() + 1));
            JsonObject type = find(s.list("jobtypes"), "type_id", str(job, "type"));
            v.add("type", type == null ? pick(new JsonObject(), "type_id", "name") : pick(type, "type_id", "name"));
            views.add(v);
        }
        JsonArray data = new JsonArray();
        data.add(s.page(views, r, "get/job"));
        return ok("Jobs.", data);
    }

    /** A job with its poster's names and a salary text; type stays the type id (ADDJobClass reads it so). */
    private JsonObject view(JsonObject job) {
        JsonObject v = job.deepCopy();
        JsonObject poster = s.user(str(job, "user_id"));
        JsonObject names = poster == null ? new JsonObject() : s.userView(poster);
        for (String k : new String[] {"fname", "lname", "username", "name"}) v.addProperty(k, str(names, k));
        String min = str(job, "salary_min"), max = str(job, "salary_max");
        v.addProperty("salary", min.isEmpty() || max.isEmpty() ? min + max : min + " - " + max);
        return v;
    }

    private JsonArray one(JsonObject job) {
        JsonObject v = view(job);
        v.addProperty("srnum", "1");
        JsonArray a = new JsonArray();
        a.add(v);
        return a;
    }
}
