// Stand-in backend for tests and the start command: diplomas and certificates, partners, exhibitors.
package com.lanlenor.usc.server;

import static com.lanlenor.usc.server.StandInServer.arr;
import static com.lanlenor.usc.server.StandInServer.numbered;
import static com.lanlenor.usc.server.StandInServer.objects;
import static com.lanlenor.usc.server.StandInServer.ok;
import static com.lanlenor.usc.server.StandInServer.pick;
import static com.lanlenor.usc.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ExploreApi {
    ExploreApi(StandInServer s) {
        // EducationList: one entry holding the diplomas and the certificates.
        s.route("GET", "get/education", false, r -> {
            JsonObject entry = new JsonObject();
            for (JsonObject edu : objects(s.list("education"))) {
                arr(entry, str(edu, "type").equals("certificate") ? "certificates" : "diplomas")
                        .add(pick(edu, "educationId", "title", "description", "type"));
            }
            arr(entry, "diplomas");
            arr(entry, "certificates");
            JsonArray data = new JsonArray();
            data.add(entry);
            return ok("Education.", data);
        });
        s.route("GET", "get/partners", false, r -> ok("Partners.", numbered(s.list("partners"))));
        s.route("GET", "get/exhibitors", false, r -> ok("Exhibitors.", numbered(s.list("exhibitors"))));
    }
}
