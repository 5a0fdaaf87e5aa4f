/*
 * Holds a group's own details as parsed by Gson. It is Parcelable so it can be sent between
 * Android components and can nest inside GroupInfoItems. writeToParcel writes the seven string
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. A Parcel
 * has no field names, only positions, so the two methods must change together. Adding a field to
 * one but not the other shifts every later value.
 */
package us.briravio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupInfoInformation implements Parcelable {

    @Expose
    @SerializedName("is_active")
    private String isActive;

    @Expose
    @SerializedName("deleted")
    private String deleted;

    @Expose
    @SerializedName("admin_id")
    private String adminId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("photo")
    private String photo;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Reads in the order isActive, deleted, adminId, name, photo, createdAt, id, matching
     * writeToParcel.
     */
    protected GroupInfoInformation(Parcel in) {
        isActive = in.readString();
        deleted = in.readString();
        adminId = in.readString();
        name = in.readString();
        photo = in.readString();
        createdAt = in.readString();
        id = in.readString();
    }

    /**
     * The factory Android uses to rebuild instances from a Parcel, and to size arrays of them.
     */
    public static final Creator<GroupInfoInformation> CREATOR = new Creator<GroupInfoInformation>() {
        @Override
        public GroupInfoInformation createFromParcel(Parcel in) {
            return new GroupInfoInformation(in);
        }

        @Override
        public GroupInfoInformation[] newArray(int size) {
            return new GroupInfoInformation[size];
        }
    };

    public String getIsActive() {
        return isActive;
    }

    public String getDeleted() {
        return deleted;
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

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor relies on.
        dest.writeString(isActive);
        dest.writeString(deleted);
        dest.writeString(adminId);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(createdAt);
        dest.writeString(id);
    }
}
