// Stand-in for Firebase Realtime Database (not available here): a path into the shared in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final String[] path;

    DatabaseReference(FirebaseDatabase db, String[] path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String[] more = FirebaseDatabase.split(pathString);
        String[] p = new String[path.length + more.length];
        System.arraycopy(path, 0, p, 0, path.length);
        System.arraycopy(more, 0, p, path.length, more.length);
        return new DatabaseReference(db, p);
    }

    /** Converts the object to a JSON tree (Gson) and replaces this location with it; null deletes it. */
    public Task<Void> setValue(Object value) {
        db.write(path, value == null ? null : FirebaseDatabase.toPlain(FirebaseDatabase.GSON.toJsonTree(value)));
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.register(db.new Registration(path, listener));
        return listener;
    }

    /** Calls the listener once with the value here, then detaches it. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) {
                db.unregister(path, this);
                listener.onDataChange(snapshot);
            }

            @Override public void onCancelled(DatabaseError error) {
                db.unregister(path, this);
                listener.onCancelled(error);
            }
        });
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.register(db.new Registration(path, listener));
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) { db.unregister(path, listener); }
}
