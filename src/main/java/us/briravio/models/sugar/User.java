package us.briravio.models.sugar;

import com.orm.SugarRecord;

/**
 * The ePriest notebook owner. One row is kept on the phone (callers read the first of listAll),
 * and the same object is uploaded to Firebase under users/&lt;code&gt;/user and read back from there
 * with getValue(User.class), so it keeps a public no-argument constructor and getter/setter
 * pairs.
 **/

public class User extends SugarRecord {
    public String userEmail;
    public String userPassword;
    /**
     * Firebase Auth uid of the account.
     */
    public String uid;
    /**
     * Short code shared with a priest: the part of the uid before its first "-". It is the key of
     * the user's node in Firebase. Stays null until the first login sets it.
     */
    public String code;

    /**
     * Sugar ORM and Firebase need this no-argument constructor to build objects they load.
     */
    public User() {
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
