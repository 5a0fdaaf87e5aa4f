/*
 * Gson wrapper whose "items" array becomes a list of GroupChatItem, returned by getItems as the
 * same list, or null when the key is absent.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroupChat {

    @SerializedName("items")
    private ArrayList<GroupChatItem> items;

    public ArrayList<GroupChatItem> getItems() {
        return items;
    }
}
