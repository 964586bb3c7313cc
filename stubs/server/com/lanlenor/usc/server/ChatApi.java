// Stand-in backend for tests and the start command: each user's recent chat partners.
package com.lanlenor.usc.server;

import static com.lanlenor.usc.server.StandInServer.arr;
import static com.lanlenor.usc.server.StandInServer.fail;
import static com.lanlenor.usc.server.StandInServer.has;
import static com.lanlenor.usc.server.StandInServer.objects;
import static com.lanlenor.usc.server.StandInServer.ok;
import static com.lanlenor.usc.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ChatApi {
    private final StandInServer s;

    ChatApi(StandInServer s) {
        this.s = s;
        s.route("GET", "get/recentchatuser", true, r -> ok("Recent chat users.", recent(r.user)));
        // chat_user_id and room_id: both users get the other at the top of their recent list.
        s.route("POST", "add/recentchatuser", true, r -> {
            JsonObject other = s.user(r.p("chat_user_id"));
            if (other == null || other == r.user) return fail(1, "User not found.");
            add(r.user, other, r.p("room_id"));
            add(other, r.user, r.p("room_id"));
            return ok("Recent chat user added.", recent(r.user));
        });
    }

    private static void add(JsonObject user, JsonObject other, String room) {
        JsonArray list = arr(user, "recent");
        for (int i = list.size() - 1; i >= 0; i--) {
            if (str(list.get(i).getAsJsonObject(), "user_id").equals(str(other, "user_id"))) list.remove(i);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", str(other, "user_id"));
        entry.addProperty("room_id", room);
        list.add(entry);
    }

    /** RecentUserList.data: the partners (latest first) that still exist and are not blocked. */
    private JsonArray recent(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject entry : objects(arr(user, "recent"))) {
            JsonObject other = s.user(str(entry, "user_id"));
            if (other == null || has(arr(user, "blocked"), str(entry, "user_id"))) continue;
            JsonObject v = s.userView(other);
            v.addProperty("room_id", str(entry, "room_id"));
            out.add(v);
        }
        JsonArray latestFirst = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) latestFirst.add(out.get(i));
        return latestFirst;
    }
}
