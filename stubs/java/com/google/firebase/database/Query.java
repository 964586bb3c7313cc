// Stand-in for com.google.firebase.database.Query (firebase-database): a read of the in-memory tree, kept in key order.
package com.google.firebase.database;

import java.util.NavigableMap;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final String endBefore;
    private final int limitToLast;

    Query(FirebaseDatabase db, String path, String endBefore, int limitToLast) {
        this.db = db;
        this.path = path;
        this.endBefore = endBefore;
        this.limitToLast = limitToLast;
    }

    /** Children are always kept in key order, so this only names that order. */
    public Query orderByKey() {
        return new Query(db, path, endBefore, limitToLast);
    }

    /** Only the children whose keys sort before key. */
    public Query endBefore(String key) {
        return new Query(db, path, key, limitToLast);
    }

    /** Only the last limit children (of those left by endBefore). */
    public Query limitToLast(int limit) {
        return new Query(db, path, endBefore, limit);
    }

    /** Delivers the current value now and again after every change to it, on the main looper. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    /** Delivers the current value once, on the main looper. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listenOnce(this, listener);
    }

    /** Stops the deliveries to listener that addValueEventListener started on an equal query. */
    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(this, listener);
    }

    boolean sameAs(Query other) {
        return path.equals(other.path) && Objects.equals(endBefore, other.endBefore) && limitToLast == other.limitToLast;
    }

    String key() {
        String[] keys = FirebaseDatabase.segments(path);
        return keys.length == 0 ? null : keys[keys.length - 1];
    }

    Object select(Object root) {
        Object node = FirebaseDatabase.at(root, FirebaseDatabase.segments(path));
        if (!(node instanceof NavigableMap) || (endBefore == null && limitToLast == 0)) return node;
        NavigableMap<String, Object> children = FirebaseDatabase.cast(node);
        if (endBefore != null) children = children.headMap(endBefore, false);
        TreeMap<String, Object> kept = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (String k : children.descendingKeySet()) {
            if (limitToLast > 0 && kept.size() == limitToLast) break;
            kept.put(k, children.get(k));
        }
        return kept.isEmpty() ? null : kept;
    }
}
