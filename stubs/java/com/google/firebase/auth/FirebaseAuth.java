// Stand-in for Firebase Authentication (not available here): email/password accounts kept in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts live only in this process's memory and last until it ends, unlike the library, which
 * keeps them on the Firebase server.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private static final class Account {
        final String email, password;
        final FirebaseUser user;

        Account(String email, String password, String uid) {
            this.email = email;
            this.password = password;
            this.user = new FirebaseUser(uid);
        }
    }

    /** Accounts by lower-cased email. */
    private final Map<String, Account> accounts = new HashMap<>();

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Failures carry a plain Exception with its own message, unlike the library, which fails
        // with FirebaseAuth exception subclasses.
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return Tasks.forException(new Exception("That is not a valid email address."));
        if (password == null || password.length() < 6)
            return Tasks.forException(new Exception("The password needs 6 characters or more."));
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (accounts.containsKey(key))
            return Tasks.forException(new Exception("An account with this email already exists."));
        Account a = new Account(email.trim(), password, UUID.randomUUID().toString());
        accounts.put(key, a);
        return Tasks.forResult(() -> a.user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Account a = email == null ? null : accounts.get(email.trim().toLowerCase(Locale.ROOT));
        if (a == null)
            return Tasks.forException(new Exception("No account has this email address."));
        if (!a.password.equals(password))
            return Tasks.forException(new Exception("Wrong password for this account."));
        return Tasks.forResult(() -> a.user);
    }

    /** No mail leaves this machine: succeeds for a known account, fails for an unknown email. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (email == null || !accounts.containsKey(email.trim().toLowerCase(Locale.ROOT)))
            return Tasks.forException(new Exception("No account has this email address."));
        return Tasks.forResult(null);
    }
}
