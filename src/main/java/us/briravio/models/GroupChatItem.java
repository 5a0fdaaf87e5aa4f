/*
 * Holds one group entry in a group-chat listing, filled by Gson. Every field is a string, counts
 * and flags included, so callers must parse or compare the text themselves. Only isAdmin has a
 * setter; every other field keeps its parsed value.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

public class GroupChatItem {

    @SerializedName("is_admin")
    private String isAdmin;

    @SerializedName("is_active")
    private String isActive;

    @SerializedName("deleted")
    private String deleted;

    @SerializedName("admin_username")
    private String adminUsername;

    /**
     * Kept as text although it holds a count, so it must be parsed before any arithmetic.
     */
    @SerializedName("user_count")
    private String userCount;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("admin_id")
    private String adminId;

    @SerializedName("name")
    private String name;

    @SerializedName("photo")
    private String photo;

    /**
     * A string here, whereas ChatMessage stores created_at as an int.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("id")
    private String id;

    public String getIsAdmin() {
        return isAdmin;
    }

    /**
     * The only setter, which lets callers change the admin flag after parsing.
     */
    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getAdminUsername() {
        return adminUsername;
    }

    public String getUserCount() {
        return userCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getAdminId() {
        return adminId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }
}
