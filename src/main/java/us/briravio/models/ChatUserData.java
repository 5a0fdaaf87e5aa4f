/*
 * Wraps a response whose "items" object is parsed into a UserData and returned by getItems.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

public class ChatUserData {

    @SerializedName("items")
    private UserData userData;

    public UserData getItems() {
        return userData;
    }
}
