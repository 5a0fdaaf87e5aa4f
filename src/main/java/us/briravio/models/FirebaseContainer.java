/*
 * Pairs one User with a list of Record objects, stored as given in package-private fields.
 */
package us.briravio.models;

import java.util.List;

import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.User;

public class FirebaseContainer {

    User user;
    List<Record> records;

    public FirebaseContainer(User user, List<Record> records) {
        this.user = user;
        this.records = records;
    }
}
