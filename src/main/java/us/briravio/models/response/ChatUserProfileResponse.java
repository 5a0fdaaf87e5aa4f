/*
 * Gson data holder for a chat user profile response, with "status", an untyped "error", and the
 * JSON key "data" bound to the chatUserData field that getData returns.
 */
package us.briravio.models.response;

import com.google.gson.annotations.SerializedName;

import us.briravio.models.ChatUserData;

/**
 * Variables matches with JSON fields for Chat user profile request
 **/
public class ChatUserProfileResponse {
    @SerializedName("status")
    private int status;

    /**
     * Field name differs from the JSON key; only the SerializedName value must match the server.
     */
    @SerializedName("data")
    private ChatUserData chatUserData;

    @SerializedName("error")
    private Object error;

    public ChatUserData getData() {
        return chatUserData;
    }

    public Object getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }
}
