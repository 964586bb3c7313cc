// Stand-in for com.google.firebase.database.DataSnapshot (firebase-database): an unchanging copy of one node.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    /** String, Long, Double, Boolean, Map or List; null where there is no data. */
    public Object getValue() {
        return FirebaseDatabase.plain(node);
    }

    public boolean exists() {
        return node != null;
    }

    public DataSnapshot child(String path) {
        String[] keys = FirebaseDatabase.segments(path);
        return keys.length == 0 ? this : new DataSnapshot(keys[keys.length - 1], FirebaseDatabase.at(node, keys));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** In key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : FirebaseDatabase.<Map<String, Object>>cast(node).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
