// Stand-in for Firebase Cloud Storage (not available here): uploaded bytes kept in memory and in a folder the stub server serves.
package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    /** Base of every download URL; the host is mapped to this machine's stub server. */
    static final String DOWNLOAD_BASE = "http://storage.app-data.example/o/";

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    public static FirebaseStorage getInstance() { return INSTANCE; }
    public StorageReference getReference() { return new StorageReference(this, ""); }

    /** Folder (system property stub.storage.dir) where each object is written under its path. */
    static File dir() {
        return new File(System.getProperty("stub.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "stub-storage").getPath()));
    }

    void put(String path, byte[] bytes) throws IOException {
        File f = new File(dir(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        objects.put(path, bytes.clone());
    }

    boolean exists(String path) { return objects.containsKey(path); }
}
