// Stand-in for Firebase Cloud Messaging (works only through Google Play services, not here): keeps the set of subscribed topics.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    public static FirebaseMessaging getInstance() { return INSTANCE; }

    public Task<Void> subscribeToTopic(String topic) {
        if (!valid(topic)) return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        if (!valid(topic)) return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** Not called by the app: lets a push stand-in (or a test) see which topics this device follows. */
    public Set<String> getSubscribedTopics() {
        synchronized (topics) { return Collections.unmodifiableSet(new LinkedHashSet<>(topics)); }
    }

    private static boolean valid(String topic) {
        return topic != null && !topic.isEmpty() && !topic.matches(".*[\\s/].*"); // a name, with no spaces or slashes
    }
}
