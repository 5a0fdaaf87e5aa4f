/*
 * Gson target for a comment that maps the JSON keys username and content onto user and message.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

public class Comment {

    @SerializedName("id")
    public int id;

    @SerializedName("username")
    public String user;

    @SerializedName("content")
    public String message;

    @SerializedName("date")
    public String date;
}
