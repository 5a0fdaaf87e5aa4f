/*
 * Gson wrapper whose "items" object becomes a GroupInfoItems, returned by getItems.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

public class GroupInfo {

    @SerializedName("items")
    private GroupInfoItems groupInfoItems;

    public GroupInfoItems getItems() {
        return groupInfoItems;
    }


}
