// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): email and password sign-in held in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Null until a sign-in succeeds. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in as the account named by email; fails when either value is empty. */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        currentUser = new FirebaseUser(email);
        return Tasks.forResult(new AuthResult() {});
    }
}
