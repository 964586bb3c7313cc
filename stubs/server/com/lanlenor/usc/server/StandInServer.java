// Stand-in backend for tests and the start command: the app's API on 127.0.0.1, state loaded from stubs/seed.json.
package com.lanlenor.usc.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * One HTTP server with the API under /api/ (every answer is base64(gzip(json)), the form all the
 * app's callers ask for), images under /img/, a legacy FCM send endpoint and a Cloudinary-style
 * image upload. Handlers run one at a time, so the state needs no further locking.
 */
public final class StandInServer {

    /** A handler's answer is the JSON object the app parses. */
    interface Handler { JsonObject handle(Req r) throws Exception; }

    /** One request: its parameters (query, form or multipart; a repeated key keeps the last value). */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String pathParam = "", token = "";
        JsonObject user;
        String p(String key) { return params.getOrDefault(key, ""); }
    }

    private static final byte[] TINY_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
    private static StandInServer shared;

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> needsToken = new HashMap<>();
    /** The seed's data, changed in place by the handlers. */
    JsonObject data;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> resetCodes = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    private final List<JsonObject> fcm = new ArrayList<>();
    private long seq;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        new AuthApi(this);
        new HomeApi(this);
        new ScheduleApi(this);
        new ExploreApi(this);
        new ProfileApi(this);
        new ChatApi(this);
        new BoardApi(this);
        new JobApi(this);
        new MapApi(this);
        reset();
        http.start();
    }

    /** The server of this JVM, started on a free port; usc.api.url, usc.fcm.url and usc.upload.url then point the app at it. */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                shared = new StandInServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!shared.baseUrl().equals(System.getProperty("usc.api.url"))) System.setProperty("usc.api.url", shared.baseUrl());
        System.setProperty("usc.fcm.url", shared.root() + "/fcm/send");
        System.setProperty("usc.upload.url", shared.root());
        return shared;
    }

    /** Runs the server on the port given as argument or by usc.port (8089) until the process ends. */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("usc.port", "8089"));
        System.out.println("Stand-in backend at " + new StandInServer(port).baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() { return root() + "/api/"; }

    String root() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    /** Forgets everything the requests stored and loads the seed again. */
    public synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("usc.seed", "stubs/seed.json"))), StandardCharsets.UTF_8);
            data = JsonParser.parseString(text.replace("{base}", root())).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tokens.clear();
        resetCodes.clear();
        images.clear();
        fcm.clear();
        seq = 1000;
    }

    /** The code auth/forgotpassword last issued for this email, or null. */
    public synchronized String lastResetCode(String email) { return resetCodes.get(email.toLowerCase()); }

    /** The bodies posted to /fcm/send, oldest first. */
    public synchronized List<JsonObject> fcmMessages() { return new ArrayList<>(fcm); }

    /** The reports report/user stored: reporter_id, user_id. */
    public synchronized List<JsonObject> reports() { return objects(list("reports")); }

    /** The feedback add/feedback stored: user_id, text, type. */
    public synchronized List<JsonObject> feedback() { return objects(list("feedback")); }

    // ---- routing -------------------------------------------------------------------------------

    void route(String method, String path, boolean token, Handler h) {
        routes.put(method + " " + path, h);
        needsToken.put(method + " " + path, token);
    }

    private void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), method = x.getRequestMethod();
            if (path.startsWith("/api/")) {
                api(x, method, path.substring(5));
            } else if (path.startsWith("/img/")) {
                byte[] img;
                synchronized (this) { img = images.getOrDefault(path.substring(5), TINY_PNG); }
                send(x, 200, img.length > 0 && img[0] == (byte) 0xFF ? "image/jpeg" : "image/png", img);
            } else if (method.equals("POST") && path.equals("/fcm/send")) {
                JsonObject body = JsonParser.parseString(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                synchronized (this) { fcm.add(body); }
                // This branch always answers with one success and one result, whatever recipients
                // the body names and without reading the Authorization header; the legacy FCM send
                // endpoint checks the server key and counts success and failure per registration
                // token.
                sendJson(x, "{\"multicast_id\":" + System.nanoTime() + ",\"success\":1,\"failure\":0,\"results\":[{\"message_id\":\"m" + System.nanoTime() + "\"}]}");
            } else if (method.equals("POST") && path.matches("/v1_1/[^/]+/image/upload")) {
                // Any upload is accepted here, with no check of api_key, signature or upload
                // preset, which Cloudinary requires for an upload; only the first file part is
                // kept, and a plain file field is stored as its text bytes.
                Req r = parse(x);
                byte[] file = r.files.isEmpty() ? r.p("file").getBytes(StandardCharsets.UTF_8) : r.files.values().iterator().next();
                String id = storeImage(file);
                JsonObject o = new JsonObject();
                // The public_id here carries the file extension, while Cloudinary gives public_id
                // without it and the format in its own field.
                o.addProperty("public_id", id);
                o.addProperty("format", id.substring(id.indexOf('.') + 1));
                o.addProperty("resource_type", "image");
                o.addProperty("bytes", file.length);
                o.addProperty("url", root() + "/img/" + id);
                o.addProperty("secure_url", root() + "/img/" + id);
                sendJson(x, o.toString());
            } else {
                send(x, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange x, String method, String path) throws Exception {
        Req r = parse(x);
        String key = method + " " + path;
        if (path.startsWith("auth/resetpassword/")) {
            r.pathParam = path.substring("auth/resetpassword/".length());
            key = method + " auth/resetpassword/{token}";
        }
        Handler h = routes.get(key);
        if (h == null) {
            send(x, 404, "text/plain", ("No route " + key).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer;
        synchronized (this) {
            String auth = x.getRequestHeaders().getFirst("Authorization");
            r.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            r.user = user(tokens.get(r.token));
            answer = r.user == null && needsToken.get(key)
                    ? fail(99, "Your session has expired. Please log in again.") : h.handle(r);
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            gz.write(answer.toString().getBytes(StandardCharsets.UTF_8));
        }
        send(x, 200, "text/plain; charset=utf-8", Base64.getEncoder().encode(zipped.toByteArray()));
    }

    private static Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        form(x.getRequestURI().getRawQuery(), r);
        byte[] body = x.getRequestBody().readAllBytes();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(body, m.group(1), r);
        }
        return r;
    }

    private static void form(String text, Req r) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0) return;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (head.contains("filename=")) r.files.put(name.group(1), content);
                else r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void sendJson(HttpExchange x, String json) throws IOException {
        send(x, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- helpers for the handlers --------------------------------------------------------------

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        o.addProperty("errorcode", 0);
        o.addProperty("statuscode", 200);
        return o;
    }

    static JsonObject fail(int errorcode, String message) {
        JsonObject o = ok(message);
        o.addProperty("success", false);
        o.addProperty("errorcode", errorcode);
        o.addProperty("statuscode", errorcode == 99 ? 401 : 422);
        return o;
    }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject o = ok(message);
        o.add("data", data);
        return o;
    }

    synchronized String nextId() { return String.valueOf(++seq); }

    /** Keeps an uploaded image; /img/<id> then serves it. */
    synchronized String storeImage(byte[] bytes) {
        String id = "up" + nextId() + (bytes.length > 0 && bytes[0] == (byte) 0xFF ? ".jpg" : ".png");
        images.put(id, bytes);
        return id;
    }

    /** The seed array under key, created empty when the seed has none. */
    JsonArray list(String key) {
        if (!data.has(key)) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean has(JsonArray a, String value) {
        for (JsonElement e : a) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static void remove(JsonArray a, String value) {
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsString().equals(value)) a.remove(i);
    }

    /** The first object of the array whose key holds value, or null. */
    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** The given keys of o as strings ("" when absent). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject v = new JsonObject();
        for (String k : keys) v.addProperty(k, str(o, k));
        return v;
    }

    /** Each object of the list with srnum set to its 1-based position. */
    static JsonArray numbered(JsonArray a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("srnum", String.valueOf(out.size() + 1));
            out.add(o);
        }
        return out;
    }

    JsonObject user(String id) { return id == null ? null : find(list("users"), "user_id", id); }

    /** A user as the beans read one: every profile field, never the password. */
    JsonObject userView(JsonObject u) {
        JsonObject v = pick(u, "user_id", "username", "fname", "lname", "email", "profile_pic", "gender", "age",
                "title", "affiliation", "about", "contact_no", "city", "state", "country", "birthdate", "device_token",
                "chatnotification", "isMessageBoardBlock", "is_contact_no_public", "is_email_public");
        v.addProperty("name", (str(u, "fname") + " " + str(u, "lname")).trim());
        return v;
    }

    /** One page of items in the paging shape the list beans share (records/page from the request). */
    JsonObject page(List<JsonObject> items, Req r, String path) {
        int records = Math.max(1, number(r.p("records"), 50)), pageNo = Math.max(1, number(r.p("page"), 1));
        int total = items.size(), last = Math.max(1, (total + records - 1) / records);
        int from = Math.min((pageNo - 1) * records, total), to = Math.min(from + records, total);
        JsonArray data = new JsonArray();
        for (JsonObject o : items.subList(from, to)) data.add(o);
        JsonObject p = new JsonObject();
        p.addProperty("current_page", pageNo);
        p.addProperty("from", to > from ? from + 1 : 0);
        p.addProperty("to", to);
        p.addProperty("last_page", last);
        p.addProperty("per_page", String.valueOf(records));
        p.addProperty("total", total);
        p.addProperty("next_page_url", pageNo < last ? baseUrl() + path + "?page=" + (pageNo + 1) : "");
        p.add("data", data);
        return p;
    }

    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
