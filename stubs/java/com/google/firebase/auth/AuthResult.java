// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth); callers only wait for it.
package com.google.firebase.auth;

public interface AuthResult {}
