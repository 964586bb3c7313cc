// Stand-in for com.google.firebase.database.DatabaseReference (firebase-database): a path in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, 0);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, this.path + "/" + path);
    }

    /** A child under a new time-ordered unique key. */
    public DatabaseReference push() {
        return child(db.pushId());
    }

    /** Strings, Booleans, Numbers, Maps, Lists and beans (their public getters and fields); null removes. */
    public Task<Void> setValue(Object value) {
        db.write(path, value);
        return Tasks.forResult(null);
    }
}
