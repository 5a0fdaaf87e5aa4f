// Stand-in for Firebase Cloud Storage (not available here): a path in the in-memory bucket.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** Joins and normalises the path: empty segments (leading, trailing, doubled slashes) are dropped. */
    public StorageReference child(String pathString) {
        StringBuilder p = new StringBuilder(path);
        for (String seg : pathString.split("/")) {
            if (seg.isEmpty()) continue;
            if (p.length() > 0) p.append('/');
            p.append(seg);
        }
        return new StorageReference(storage, p.toString());
    }

    public UploadTask putBytes(byte[] bytes) {
        try {
            if (path.isEmpty()) throw new IllegalArgumentException("Cannot upload to the root reference.");
            storage.put(path, bytes);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException | RuntimeException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    /** Reads a local file (file: Uri); other schemes would need a ContentResolver and fail here. */
    public UploadTask putFile(Uri uri) {
        try {
            String scheme = uri.getScheme();
            if (scheme != null && !scheme.equals("file"))
                throw new FileNotFoundException("Only file: Uris can be uploaded here: " + uri);
            return putBytes(Files.readAllBytes(new File(uri.getPath()).toPath()));
        } catch (IOException | RuntimeException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    public Task<Uri> getDownloadUrl() {
        // Existence is checked only against the bytes this process keeps in memory, so an object
        // uploaded in an earlier run fails here even though its file is still on disk, unlike the
        // library, whose objects persist.
        if (!storage.exists(path))
            return Tasks.forException(new Exception("Object does not exist at location: " + path));
        StringBuilder url = new StringBuilder(FirebaseStorage.DOWNLOAD_BASE);
        String[] segs = path.split("/");
        for (int i = 0; i < segs.length; i++) url.append(i == 0 ? "" : "/").append(Uri.encode(segs[i]));
        return Tasks.forResult(Uri.parse(url.toString()));
    }
}
