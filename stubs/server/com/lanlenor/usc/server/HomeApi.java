// Stand-in backend for tests and the start command: app config, version check, announcements, notifications, FAQ.
package com.lanlenor.usc.server;

import static com.lanlenor.usc.server.StandInServer.numbered;
import static com.lanlenor.usc.server.StandInServer.objects;
import static com.lanlenor.usc.server.StandInServer.ok;
import static com.lanlenor.usc.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class HomeApi {
    private final StandInServer s;

    HomeApi(StandInServer s) {
        this.s = s;
        s.route("GET", "getappconfig", false, this::config);
        s.route("GET", "checkupdatedversion", false, this::version);
        s.route("GET", "get/announcement", false, r -> {
            JsonObject list = new JsonObject();
            list.add("data", numbered(s.list("announcements")));
            return ok("Announcements.", list);
        });
        s.route("GET", "get/pushnotifications", true, r -> {
            JsonArray pages = new JsonArray();
            pages.add(s.page(objects(numbered(s.list("notifications"))), r, "get/pushnotifications"));
            return ok("Notifications.", pages);
        });
        s.route("GET", "get/faq", false, r -> ok("FAQ.", s.list("faq").deepCopy()));
    }

    /** GetAppConfig: the seed's app versions and force-update stamps, and the announcement/notification counts. */
    private JsonObject config(StandInServer.Req r) {
        JsonObject config = s.data.getAsJsonObject("config"), data = new JsonObject();
        data.add("appversion", config.get("appversion").deepCopy());
        data.add("forceupdate", config.get("forceupdate").deepCopy());
        data.addProperty("announcements_bedge", s.list("announcements").size());
        data.addProperty("notifications_bedge", s.list("notifications").size());
        JsonObject o = ok("App config.", data);
        o.addProperty("from", r.p("device_type"));
        return o;
    }

    /**
     * UpdateVersion for the platform in device_type ("ios" reads the iphone entry) and the app's
     * version: versionupdated when the seed's version is newer, forceupdate when also forced.
     */
    private JsonObject version(StandInServer.Req r) {
        JsonObject config = s.data.getAsJsonObject("config");
        JsonObject latest = config.getAsJsonObject("appversion").getAsJsonObject(r.p("device_type").equals("ios") ? "iphone" : "android");
        boolean newer = compare(str(latest, "version"), r.p("version")) > 0;
        JsonObject o = ok(newer ? str(latest, "message") : "The app is up to date.");
        o.addProperty("title", str(config, "update_title"));
        o.addProperty("versionupdated", newer);
        o.addProperty("forceupdate", newer && latest.get("forceupdate").getAsBoolean());
        return o;
    }

    /** Compares dotted version numbers part by part; a missing or non-numeric part counts as 0. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = StandInServer.number(i < x.length ? x[i] : "", 0) - StandInServer.number(i < y.length ? y[i] : "", 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
