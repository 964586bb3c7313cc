// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth): the signed-in account.
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    /** The same id every time for the same email. */
    public String getUid() {
        return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public String getEmail() {
        return email;
    }

    /** An email and password account has no display name until its profile is given one. */
    public String getDisplayName() {
        return null;
    }
}
