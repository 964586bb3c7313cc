// Stand-in backend for tests and the start command: attendees, profiles, tags, settings, feedback, account deletion.
package com.lanlenor.usc.server;

import static com.lanlenor.usc.server.StandInServer.arr;
import static com.lanlenor.usc.server.StandInServer.fail;
import static com.lanlenor.usc.server.StandInServer.has;
import static com.lanlenor.usc.server.StandInServer.objects;
import static com.lanlenor.usc.server.StandInServer.ok;
import static com.lanlenor.usc.server.StandInServer.pick;
import static com.lanlenor.usc.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class ProfileApi {
    private final StandInServer s;

    ProfileApi(StandInServer s) {
        this.s = s;
        s.route("GET", "users/all", true, this::users);
        s.route("GET", "get/userdetail", true, this::detail);
        s.route("POST", "edit/profile", true, this::edit);
        s.route("GET", "get/usertag", false, r -> ok("Tags.", tags(r.user, false)));
        s.route("DELETE", "delete/user", true, r -> {
            s.list("users").remove(r.user);
            s.tokens.values().removeIf(id -> id.equals(str(r.user, "user_id")));
            return ok("Your account has been deleted.", new JsonArray());
        });
        s.route("POST", "update/token", true, r -> {
            r.user.addProperty("device_token", r.p("device_token"));
            return ok("Device token updated.");
        });
        s.route("POST", "update/chatnotification", true, r -> {
            if (!r.params.containsKey("chatnotification")) return fail(1, "The chatnotification field is required.");
            r.user.addProperty("chatnotification", r.p("chatnotification"));
            JsonArray data = new JsonArray();
            data.add(pick(r.user, "chatnotification"));
            return ok("Chat notification setting updated.", data);
        });
        s.route("POST", "add/feedback", true, r -> {
            JsonObject f = pick(r.user, "user_id");
            f.addProperty("id", Integer.parseInt(s.nextId()));
            f.addProperty("feedback_id", str(f, "id"));
            f.addProperty("text", r.p("text"));
            f.addProperty("type", r.p("type"));
            s.list("feedback").add(f);
            JsonArray data = new JsonArray();
            data.add(f.deepCopy());
            return ok("Thank you for your feedback.", data);
        });
    }

    /**
     * AllUserList: the other users not blocked by the caller, by name; user_search_text (name,
     * username or email) narrows them; records and page choose the page.
     */
    private JsonObject users(StandInServer.Req r) {
        String text = r.p("user_search_text").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : objects(s.list("users"))) {
            JsonObject v = s.userView(u);
            if (u == r.user || has(arr(r.user, "blocked"), str(u, "user_id"))) continue;
            if ((str(v, "name") + " " + str(v, "username") + " " + str(v, "email")).toLowerCase().contains(text)) found.add(v);
        }
        found.sort((a, b) -> str(a, "name").compareToIgnoreCase(str(b, "name")));
        JsonArray data = new JsonArray();
        data.add(s.page(found, r, "users/all"));
        return ok("Users.", data);
    }

    /** UserProfile of user_id (the caller when absent), with the tags they chose. */
    private JsonObject detail(StandInServer.Req r) {
        JsonObject u = r.params.containsKey("user_id") ? s.user(r.p("user_id")) : r.user;
        if (u == null) return fail(1, "User not found.");
        JsonObject v = s.userView(u);
        v.add("tags", tags(u, true));
        JsonArray data = new JsonArray();
        data.add(v);
        return ok("User detail.", data);
    }

    /**
     * Multipart parts fname … affiliation replace the caller's fields; tags is a list of tag ids
     * (commas, brackets allowed); a file part becomes the profile picture. Answers UpdateUserProfile.
     */
    private JsonObject edit(StandInServer.Req r) {
        for (String k : new String[] {"fname", "lname", "contact_no", "about", "city", "state", "country", "age", "title", "affiliation"}) {
            if (r.params.containsKey(k)) r.user.addProperty(k, r.p(k));
        }
        if (r.params.containsKey("tags")) {
            JsonArray ids = new JsonArray();
            for (String id : r.p("tags").replaceAll("[\\[\\]\" ]", "").split(",")) if (!id.isEmpty()) ids.add(id);
            r.user.add("tags", ids);
        }
        if (!r.files.isEmpty()) r.user.addProperty("profile_pic", s.root() + "/img/" + s.storeImage(r.files.values().iterator().next()));
        JsonObject o = ok("Profile updated successfully.");
        o.add("user", s.userView(r.user));
        return o;
    }

    /** All tags (UserTag.DataClass), isSelected when the user chose it; onlyChosen keeps just those. */
    private JsonArray tags(JsonObject user, boolean onlyChosen) {
        JsonArray out = new JsonArray();
        for (JsonObject tag : objects(s.list("usertags"))) {
            boolean chosen = user != null && has(arr(user, "tags"), str(tag, "id"));
            if (onlyChosen && !chosen) continue;
            JsonObject t = new JsonObject();
            t.addProperty("id", tag.get("id").getAsInt());
            t.addProperty("tagname", str(tag, "tagname"));
            t.addProperty("isSelected", chosen);
            out.add(t);
        }
        return out;
    }
}
