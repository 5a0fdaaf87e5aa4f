// Stand-in for Firebase Cloud Storage (not available here): an upload, as a real play-services Task wrapping the finished upload.
package com.google.firebase.storage;

import android.app.Activity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.Executor;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    /** State of a finished upload. */
    public static class TaskSnapshot {
        TaskSnapshot() { }
    }

    private final Task<TaskSnapshot> t;

    UploadTask(Task<TaskSnapshot> t) { this.t = t; }
    @Override public boolean isComplete() { return t.isComplete(); }
    @Override public boolean isSuccessful() { return t.isSuccessful(); }
    @Override public boolean isCanceled() { return t.isCanceled(); }
    @Override public TaskSnapshot getResult() { return t.getResult(); }
    @Override public <X extends Throwable> TaskSnapshot getResult(Class<X> c) throws X { return t.getResult(c); }
    @Override public Exception getException() { return t.getException(); }
    @Override public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> l) { t.addOnSuccessListener(l); return this; }
    @Override public UploadTask addOnSuccessListener(Executor e, OnSuccessListener<? super TaskSnapshot> l) { t.addOnSuccessListener(e, l); return this; }
    @Override public UploadTask addOnSuccessListener(Activity a, OnSuccessListener<? super TaskSnapshot> l) { t.addOnSuccessListener(a, l); return this; }
    @Override public UploadTask addOnFailureListener(OnFailureListener l) { t.addOnFailureListener(l); return this; }
    @Override public UploadTask addOnFailureListener(Executor e, OnFailureListener l) { t.addOnFailureListener(e, l); return this; }
    @Override public UploadTask addOnFailureListener(Activity a, OnFailureListener l) { t.addOnFailureListener(a, l); return this; }
    /**
     * Only this form of continueWithTask is forwarded: addOnCompleteListener, continueWith and the
     * other Task methods keep Task's defaults, which throw UnsupportedOperationException, and the
     * library's pause, resume, cancel and progress listeners are absent.
     */
    @Override public <R> Task<R> continueWithTask(Continuation<TaskSnapshot, Task<R>> c) { return t.continueWithTask(c); }
}
