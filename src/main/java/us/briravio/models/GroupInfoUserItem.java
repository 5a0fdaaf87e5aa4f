/*
 * Holds one member of a group, parsed by Gson from the "users" array that GroupInfoItems holds. It
 * is Parcelable so that the array can travel with its parent. All nine fields are strings, flags
 * included, so is_admin and is_online must be compared as text. writeToParcel writes the fields in
 * declaration order and the Parcel constructor reads them in that same order. Any new field has to
 * be added at the same position in both. Only isAdmin can be changed after parsing.
 */
package us.briravio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupInfoUserItem implements Parcelable {

    @Expose
    @SerializedName("is_admin")
    private String isAdmin;

    @Expose
    @SerializedName("device_id")
    private String deviceId;

    @Expose
    @SerializedName("group_id")
    private String groupId;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("profile_picture")
    private String profilePicture;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Online state kept as a string, as the JSON supplies it, not as a boolean.
     */
    @Expose
    @SerializedName("is_online")
    private String isOnline;

    @Expose
    @SerializedName("username")
    private String username;

    /**
     * Reads isAdmin, deviceId, groupId, userId, createdAt, profilePicture, id, isOnline, username,
     * the exact order writeToParcel uses.
     */
    protected GroupInfoUserItem(Parcel in) {
        isAdmin = in.readString();
        deviceId = in.readString();
        groupId = in.readString();
        userId = in.readString();
        createdAt = in.readString();
        profilePicture = in.readString();
        id = in.readString();
        isOnline = in.readString();
        username = in.readString();
    }

    /**
     * GroupInfoItems passes this factory to createTypedArrayList to rebuild its users list.
     */
    public static final Creator<GroupInfoUserItem> CREATOR = new Creator<GroupInfoUserItem>() {
        @Override
        public GroupInfoUserItem createFromParcel(Parcel in) {
            return new GroupInfoUserItem(in);
        }

        @Override
        public GroupInfoUserItem[] newArray(int size) {
            return new GroupInfoUserItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract that the Parcel constructor reads back.
        dest.writeString(isAdmin);
        dest.writeString(deviceId);
        dest.writeString(groupId);
        dest.writeString(userId);
        dest.writeString(createdAt);
        dest.writeString(profilePicture);
        dest.writeString(id);
        dest.writeString(isOnline);
        dest.writeString(username);
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    /**
     * The only setter, so a member's admin flag can be updated in place.
     */
    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getId() {
        return id;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public String getUsername() {
        return username;
    }
}
