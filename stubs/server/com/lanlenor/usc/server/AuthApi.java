// Stand-in backend for tests and the start command: register, login, password reset, logout.
package com.lanlenor.usc.server;

import static com.lanlenor.usc.server.StandInServer.fail;
import static com.lanlenor.usc.server.StandInServer.ok;
import static com.lanlenor.usc.server.StandInServer.pick;
import static com.lanlenor.usc.server.StandInServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

final class AuthApi {
    private final StandInServer s;
    private final SecureRandom random = new SecureRandom();

    AuthApi(StandInServer s) {
        this.s = s;
        s.route("POST", "auth/register", false, this::register);
        s.route("POST", "auth/login", false, this::login);
        s.route("POST", "auth/forgotpassword", false, this::forgot);
        s.route("POST", "auth/verifyotp", false, this::verify);
        s.route("POST", "auth/resetpassword/{token}", false, this::reset);
        s.route("POST", "logout", true, r -> {
            s.tokens.remove(r.token);
            return ok("Logged out successfully.");
        });
    }

    /** email, password, username, fname, lname; email and username must be new. Answers Register. */
    private JsonObject register(StandInServer.Req r) {
        if (byLogin(r.p("email"), false) != null) return fail(1, "The email has already been taken.");
        if (byLogin(r.p("username"), true) != null) return fail(1, "The username has already been taken.");
        JsonObject u = new JsonObject();
        for (String k : new String[] {"email", "password", "username", "fname", "lname"}) u.addProperty(k, r.p(k));
        u.addProperty("user_id", s.nextId());
        u.addProperty("isMessageBoardBlock", "N");
        u.addProperty("chatnotification", "1");
        s.list("users").add(u);
        JsonObject o = ok("Registration successful. Please log in.", userData(u));
        o.addProperty("token", "");
        return o;
    }

    /** email (an email or a username) and password; answers Login with a new token. */
    private JsonObject login(StandInServer.Req r) {
        JsonObject u = byLogin(r.params.containsKey("email") ? r.p("email") : r.p("username"), true);
        if (u == null || !str(u, "password").equals(r.p("password"))) return fail(1, "These credentials do not match our records.");
        if (r.params.containsKey("device_token")) u.addProperty("device_token", r.p("device_token"));
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, str(u, "user_id"));
        JsonObject o = ok("Login successful.");
        o.addProperty("token", token);
        o.add("user", userData(u));
        return o;
    }

    /** email of a known user: issues a 6-digit code (lastResetCode reads it). */
    private JsonObject forgot(StandInServer.Req r) {
        JsonObject u = byLogin(r.p("email"), false);
        if (u == null) return fail(1, "We can't find a user with that email address.");
        s.resetCodes.put(str(u, "email").toLowerCase(), String.format("%06d", random.nextInt(1_000_000)));
        return ok("We have emailed your password reset code.");
    }

    /** code: accepted while it is an issued, unused code. */
    private JsonObject verify(StandInServer.Req r) {
        return emailOfCode(r.p("code")) == null ? fail(1, "The code is invalid.") : ok("Code verified.");
    }

    /** The path token is the verified code; password becomes the user's password and the code is used up. */
    private JsonObject reset(StandInServer.Req r) {
        String email = emailOfCode(r.pathParam);
        if (email == null) return fail(1, "This password reset token is invalid.");
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "email").equalsIgnoreCase(email)) u.addProperty("password", r.p("password"));
        }
        s.resetCodes.remove(email);
        return ok("Your password has been reset.");
    }

    private String emailOfCode(String code) {
        for (Map.Entry<String, String> e : s.resetCodes.entrySet()) if (!code.isEmpty() && e.getValue().equals(code)) return e.getKey();
        return null;
    }

    /** The user whose email (or, with usernameToo, username) is login, ignoring case. */
    private JsonObject byLogin(String login, boolean usernameToo) {
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!login.isEmpty() && (str(u, "email").equalsIgnoreCase(login) || usernameToo && str(u, "username").equalsIgnoreCase(login))) return u;
        }
        return null;
    }

    /** The user fields Login.user and Register.data hold. */
    private JsonObject userData(JsonObject u) {
        return pick(s.userView(u), "user_id", "username", "name", "fname", "lname", "email", "birthdate", "profile_pic",
                "isMessageBoardBlock", "chatnotification");
    }
}
