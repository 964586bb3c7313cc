// Stand-in backend for tests and the start command: blocking, unblocking and reporting users.
package com.lanlenor.usc.server;

import static com.lanlenor.usc.server.StandInServer.arr;
import static com.lanlenor.usc.server.StandInServer.fail;
import static com.lanlenor.usc.server.StandInServer.ok;
import static com.lanlenor.usc.server.StandInServer.remove;
import static com.lanlenor.usc.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class BoardApi {
    private final StandInServer s;

    BoardApi(StandInServer s) {
        this.s = s;
        // user_id (the last one sent: the app's common params carry the caller's own id first) and
        // is_blocked: "0" blocks, "1" unblocks. Answers BlockUserList with the caller's list after it.
        s.route("POST", "user/block", true, r -> {
            String id = r.p("user_id");
            if (s.user(id) == null || s.user(id) == r.user) return fail(1, "User not found.");
            boolean block = r.p("is_blocked").equals("0");
            remove(arr(r.user, "blocked"), id);
            if (block) arr(r.user, "blocked").add(id);
            return ok(block ? "User blocked successfully." : "User unblocked successfully.", blocked(r.user));
        });
        s.route("GET", "get/blockuserlist", true, r -> ok("Blocked users.", blocked(r.user)));
        s.route("POST", "report/user", true, r -> {
            if (s.user(r.p("user_id")) == null) return fail(1, "User not found.");
            JsonObject report = new JsonObject();
            report.addProperty("reporter_id", str(r.user, "user_id"));
            report.addProperty("user_id", r.p("user_id"));
            s.list("reports").add(report);
            return ok("User reported successfully.");
        });
    }

    /** BlockUserList.data for the user's blocked users that still exist. */
    private JsonArray blocked(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(user, "blocked")) {
            JsonObject u = s.user(id.getAsString());
            if (u == null) continue;
            JsonObject b = new JsonObject();
            b.addProperty("block_user_id", str(u, "user_id"));
            b.addProperty("userName", str(u, "username"));
            b.addProperty("name", str(s.userView(u), "name"));
            b.addProperty("profile_pic", str(u, "profile_pic"));
            b.addProperty("profile_piccloud", str(u, "profile_pic"));
            out.add(b);
        }
        return out;
    }
}
