/*
 * Gson target for a user profile. The profilePicture, loggedInBefore and username keys fill
 * private fields that can only be read through getters. loggedInBefore is false when the key is
 * absent.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

public class UserData {

    @SerializedName("profilePicture")
    private String profilePicture;

    @SerializedName("loggedInBefore")
    private boolean loggedInBefore;

    @SerializedName("username")
    private String username;

    public String getProfilePicture() {
        return profilePicture;
    }

    public boolean isLoggedInBefore() {
        return loggedInBefore;
    }

    public String getUsername() {
        return username;
    }
}
