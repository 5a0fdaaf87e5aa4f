// Stand-in for Firebase Authentication (not available here): a signed-up account's user.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) { this.uid = uid; }
    public String getUid() { return uid; }
}
