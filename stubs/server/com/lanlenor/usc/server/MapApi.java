// Stand-in backend for tests and the start command: the event map and its ads.
package com.lanlenor.usc.server;

import static com.lanlenor.usc.server.StandInServer.fail;
import static com.lanlenor.usc.server.StandInServer.ok;
import static com.lanlenor.usc.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class MapApi {
    MapApi(StandInServer s) {
        // EventDetail for eventid: the event's name, logo and map shapes.
        s.route("POST", "get/eventdetail", true, r -> {
            JsonObject event = s.data.getAsJsonObject("event");
            if (!str(event, "eventid").equals(r.p("eventid"))) return fail(1, "Unknown event.");
            JsonObject detail = event.deepCopy();
            detail.remove("ads");
            JsonArray data = new JsonArray();
            data.add(detail);
            return ok("Event detail.", data);
        });
        // AdList for eventid.
        s.route("GET", "get/adlist", false, r -> {
            JsonObject event = s.data.getAsJsonObject("event");
            if (!str(event, "eventid").equals(r.p("eventid"))) return fail(1, "Unknown event.");
            return ok("Ads.", event.getAsJsonArray("ads").deepCopy());
        });
    }
}
