/*
 * Gson data holder for a chat response: the GroupChat under "data", an untyped "error" value and
 * an int "status". A missing status reads as 0.
 */
package us.briravio.models.response;

import com.google.gson.annotations.SerializedName;

import us.briravio.models.GroupChat;

/**
 * Variables matches with JSON fields for Chat
 **/

public class ChatApiResponse {

    @SerializedName("data")
    private GroupChat data;
    @SerializedName("error")
    private Object error;
    @SerializedName("status")
    private int status;


    public GroupChat getData() {
        return data;
    }

    public Object getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

}
