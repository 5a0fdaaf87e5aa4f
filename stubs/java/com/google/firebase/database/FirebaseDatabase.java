// Stand-in for Firebase Realtime Database (not available here): an in-memory JSON tree shared by all references.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Keeps one tree in this process's memory, so data is neither saved nor shared between devices,
 * and listeners never get onCancelled, unlike the library, which syncs with the Firebase server
 * and cancels listeners on denied reads.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    static final Gson GSON = new Gson();
    /** Firebase key order: integer keys first (numerically), then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asIndex(a), y = asIndex(b);
        if (x != null && y != null) return Integer.compare(x, y);
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };

    private final List<Registration> registrations = new ArrayList<>();
    /** String/Long/Double/Boolean leaves and TreeMap nodes (arrays are index-keyed nodes); copy on write. */
    private Object root;

    public static FirebaseDatabase getInstance() { return INSTANCE; }
    public DatabaseReference getReference() { return new DatabaseReference(this, new String[0]); }
    public DatabaseReference getReference(String path) { return new DatabaseReference(this, split(path)); }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : (path == null ? "" : path).split("/")) if (!s.isEmpty()) out.add(s);
        return out.toArray(new String[0]);
    }

    static Integer asIndex(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long v = Long.parseLong(key);
        return v == (int) v ? (int) v : null;
    }

    static Object at(Object node, String[] path) {
        for (String seg : path) node = node instanceof Map ? ((Map<?, ?>) node).get(seg) : null;
        return node;
    }

    @SuppressWarnings("unchecked")
    static TreeMap<String, Object> castMap(Object node) {
        return node instanceof Map ? (TreeMap<String, Object>) node : new TreeMap<>(KEY_ORDER);
    }

    private static Object setIn(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        copy.putAll(castMap(node));
        Object child = setIn(copy.get(path[i]), path, i + 1, value);
        if (child == null) copy.remove(path[i]); else copy.put(path[i], child);
        return copy.isEmpty() ? null : copy;
    }

    /** Gson tree -> plain tree, as Firebase stores it (nulls and empty nodes dropped, whole numbers as Long). */
    static Object toPlain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            Number n = p.getAsNumber();
            if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) return n.longValue();
            double d = n.doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15 ? (Object) (long) d : (Object) d;
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) node.put(String.valueOf(i), toPlain(a.get(i)));
        } else {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) node.put(en.getKey(), toPlain(en.getValue()));
        }
        node.values().removeIf(Objects::isNull);
        return node.isEmpty() ? null : node;
    }

    /** Plain tree -> Gson tree; a node whose keys are mostly the indexes 0..n reads back as an array. */
    static JsonElement toJson(Object v) {
        if (!(v instanceof Map)) return GSON.toJsonTree(v);
        TreeMap<String, Object> m = castMap(v);
        Integer max = asIndex(m.lastKey());
        if (max != null && asIndex(m.firstKey()) >= 0 && max < 2 * m.size()) {
            JsonArray a = new JsonArray();
            for (int i = 0; i <= max; i++) a.add(toJson(m.get(String.valueOf(i))));
            return a;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Object> en : m.entrySet()) o.add(en.getKey(), toJson(en.getValue()));
        return o;
    }

    void write(String[] path, Object value) {
        synchronized (registrations) {
            Object oldRoot = root;
            root = setIn(root, path, 0, value);
            for (Registration r : registrations)
                if (related(path, r.path)) r.fire(at(oldRoot, r.path), at(root, r.path), false);
        }
    }

    void register(Registration r) {
        synchronized (registrations) {
            registrations.add(r);
            r.fire(null, at(root, r.path), true);
        }
    }

    void unregister(String[] path, Object listener) {
        synchronized (registrations) {
            registrations.removeIf(r -> r.listener == listener && Arrays.equals(r.path, path) && !(r.active = false));
        }
    }

    private static boolean related(String[] a, String[] b) {
        for (int i = 0; i < Math.min(a.length, b.length); i++) if (!a[i].equals(b[i])) return false;
        return true;
    }

    /** A listener attached at a path. Events are posted to the main looper, like the real SDK's callbacks. */
    final class Registration {
        final String[] path;
        final Object listener;
        volatile boolean active = true;

        Registration(String[] path, Object listener) {
            this.path = path;
            this.listener = listener;
        }

        private void post(Runnable event) {
            new Handler(Looper.getMainLooper()).post(() -> { if (active) event.run(); });
        }

        /** Value listeners: once on attach, then on each change here. Child listeners: the children's diff. */
        void fire(Object before, Object after, boolean initial) {
            if (listener instanceof ValueEventListener) {
                DataSnapshot snap = new DataSnapshot(after);
                if (initial || !Objects.equals(before, after)) post(() -> ((ValueEventListener) listener).onDataChange(snap));
                return;
            }
            ChildEventListener l = (ChildEventListener) listener;
            TreeMap<String, Object> was = castMap(before), now = castMap(after);
            for (Map.Entry<String, Object> en : was.entrySet()) {
                DataSnapshot snap = new DataSnapshot(en.getValue());
                if (!now.containsKey(en.getKey())) post(() -> l.onChildRemoved(snap));
            }
            for (Map.Entry<String, Object> en : now.entrySet()) {
                Object old = was.get(en.getKey());
                DataSnapshot snap = new DataSnapshot(en.getValue());
                String prev = now.lowerKey(en.getKey());
                if (old == null) post(() -> l.onChildAdded(snap, prev));
                else if (!old.equals(en.getValue())) post(() -> l.onChildChanged(snap, prev));
            }
        }
    }
}
