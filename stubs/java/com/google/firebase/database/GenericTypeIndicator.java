// Stand-in for Firebase Realtime Database (not available here): type token for generic reads (only constructed by the code).
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> { }
