/*
 * Holds one chat message as read from JSON by Gson and mapped by the Firebase Realtime Database,
 * which ignores unknown keys because of the class annotation. Each field's JSON key is fixed by
 * @SerializedName, so a Java field can be renamed without changing the wire format. Most fields
 * have getters and setters. is_admin, is_online, user_id and username have getters only, so they
 * can only be set by deserialization. Three pairs of getters return the same field under two
 * names.
 */
package us.briravio.models;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@IgnoreExtraProperties
public class ChatMessage{

    /**
     * Typed as Object, so Gson keeps whatever JSON value arrives here (string, number, object or
     * null) and callers must check its type before use.
     */
    @Expose
    @SerializedName("chat_files_id")
    private Object chat_files_id;

    @Expose
    @SerializedName("chat_users_id")
    private String chat_users_id;

    /**
     * Filled from a JSON number; it stays 0 when the key is absent.
     */
    @Expose
    @SerializedName("created_at")
    private int created_at;

    @Expose
    @SerializedName("deleted")
    private String deleted;

    @Expose
    @SerializedName("device_id")
    private String device_id;

    @Expose
    @SerializedName("firebase_id")
    private String firebase_id;

    @Expose
    @SerializedName("group_id")
    private String group_id;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("is_admin")
    private String is_admin;

    @Expose
    @SerializedName("is_online")
    private String is_online;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Object for the same reason as chat_files_id: its JSON shape is not fixed here.
     */
    @Expose
    @SerializedName("path")
    private Object path;

    @Expose
    @SerializedName("profile_picture")
    private String profile_picture;

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("username")
    private String username;

    public String getIs_online() {
        return is_online;
    }

    private boolean isPlaying = false;

    public String getIs_admin() {
        return is_admin;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getCreated_at() {
        return created_at;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getChat_users_id() {
        return chat_users_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Returns the same field as getDevice_id.
     */
    public String getDeviceId() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getFirebase_id() {
        return firebase_id;
    }

    public void setFirebase_id(String firebase_id) {
        this.firebase_id = firebase_id;
    }

    /**
     * Returns the same field as getCreated_at.
     */
    public int getCreatedAt() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public Object getChat_files_id() {
        return chat_files_id;
    }

    public void setChat_files_id(Object chat_files_id) {
        this.chat_files_id = chat_files_id;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same field as getChat_users_id.
     */
    public String getChatUserId() {
        return chat_users_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setChat_users_id(String chat_users_id) {
        this.chat_users_id = chat_users_id;
    }

    public Object getPath() {
        return path;
    }

    public void setPath(Object path) {
        this.path = path;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }


}
