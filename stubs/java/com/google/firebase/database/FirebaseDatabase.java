// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): one in-memory tree per process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    /** Keys that read as 32-bit integers come first, by number; the other keys follow, by string. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null) return y != null ? Integer.compare(x, y) : -1;
        return y != null ? 1 : a.compareTo(b);
    };

    /** The tree: null, String, Long, Double, Boolean or a TreeMap in KEY_ORDER; never changed once built. */
    private Object root;
    private final List<Listening> listening = new ArrayList<>();
    private final Random random = new Random();
    private final int[] lastRandom = new int[12];
    private long lastPushTime;

    private FirebaseDatabase() {}

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Paths are not checked here; Firebase rejects keys that contain . # $ [ or ].
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        Listening l = new Listening(query, listener, query.select(root));
        listening.add(l);
        deliver(l);
    }

    synchronized void listenOnce(Query query, ValueEventListener listener) {
        deliver(new Listening(query, listener, query.select(root)));
    }

    synchronized void unlisten(Query query, ValueEventListener listener) {
        listening.removeIf(l -> l.listener == listener && l.query.sameAs(query));
    }

    /** Replaces the value at path (null or an empty map removes it) and tells every listener whose data changed. */
    synchronized void write(String path, Object value) {
        root = put(root, segments(path), 0, toNode(value));
        for (Listening l : listening) {
            Object now = l.query.select(root);
            if (!Objects.equals(now, l.value)) {
                l.value = now;
                deliver(l);
            }
        }
    }

    /** 8 characters of milliseconds then 12 random ones, bumped within one millisecond, so keys sort by creation. */
    synchronized String pushId() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now != lastPushTime) {
            for (int i = 0; i < 12; i++) lastRandom[i] = random.nextInt(64);
        } else {
            int i = 11;
            while (lastRandom[i] == 63) lastRandom[i--] = 0;
            lastRandom[i]++;
        }
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) id[i] = PUSH_CHARS.charAt((int) (now % 64));
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(id);
    }

    private void deliver(Listening l) {
        DataSnapshot snapshot = new DataSnapshot(l.query.key(), l.value);
        new Handler(Looper.getMainLooper()).post(() -> l.listener.onDataChange(snapshot));
    }

    static String[] segments(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    static Object at(Object node, String[] keys) {
        for (String k : keys) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return node;
    }

    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll(cast(node));
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) map.remove(keys[i]);
        else map.put(keys[i], child);
        return map.isEmpty() ? null : map;
    }

    /** Converts what setValue is given into tree nodes: beans through their public getters and fields, lists by index. */
    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            boolean integral = !(value instanceof Double || value instanceof Float) || d == (long) d;
            return integral ? (Object) ((Number) value).longValue() : (Object) d;
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) fields.put((String) e.getKey(), e.getValue());
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) fields.put(String.valueOf(i), list.get(i));
        } else {
            // Enums and arrays also go through this reflection here, whereas Firebase stores an
            // enum by its name and rejects arrays.
            try {
                // Annotations such as @Exclude and @PropertyName are ignored here, unlike
                // Firebase's mapper.
                for (Method m : value.getClass().getMethods()) {
                    String n = m.getName();
                    int skip = n.startsWith("get") ? 3 : n.startsWith("is") && m.getReturnType() == boolean.class ? 2 : 0;
                    if (skip == 0 || n.length() == skip || m.getParameterCount() != 0
                            || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) continue;
                    fields.put(propertyName(n.substring(skip)), m.invoke(value));
                }
                for (Field f : value.getClass().getFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) fields.put(f.getName(), f.get(value));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Object child = toNode(e.getValue());
            if (child != null) map.put(e.getKey(), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** "PhotoURL" gives "photoURL", "URL" gives "url": the leading capitals are lowered. */
    private static String propertyName(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }

    /** A node as getValue() answers it: HashMaps, or a List when the keys are mostly the indexes 0..max. */
    static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = cast(node), out = new HashMap<>();
        int max = -1;
        boolean indexes = true;
        for (Map.Entry<String, Object> e : map.entrySet()) {
            out.put(e.getKey(), plain(e.getValue()));
            Integer i = asInt(e.getKey());
            if (i == null || i < 0) indexes = false;
            else max = Math.max(max, i);
        }
        if (!indexes || map.size() * 2 <= max + 1) return out;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= max; i++) list.add(out.get(String.valueOf(i)));
        return list;
    }

    static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long n = Long.parseLong(key);
        return n == (int) n ? (int) n : null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Map<String, Object>> T cast(Object node) {
        return (T) node;
    }

    private static final class Listening {
        final Query query;
        final ValueEventListener listener;
        Object value;

        Listening(Query query, ValueEventListener listener, Object value) {
            this.query = query;
            this.listener = listener;
            this.value = value;
        }
    }
}
