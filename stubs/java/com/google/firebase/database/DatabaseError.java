// Stand-in for Firebase Realtime Database (not available here): the error handed to onCancelled (the in-memory tree never cancels).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) { this.message = message; }
    public String getMessage() { return message; }
}
