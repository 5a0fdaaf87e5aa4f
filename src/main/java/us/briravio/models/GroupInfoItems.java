/*
 * Collects a group's member list, member and online counts and group details as parsed by Gson. It
 * is Parcelable so the whole set can be handed between components. writeToParcel writes userCount,
 * online, the users list and then the details, and the Parcel constructor reads them in that
 * order. The nested types are handled through their own CREATOR and writeToParcel.
 */
package us.briravio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroupInfoItems implements Parcelable {

    @Expose
    @SerializedName("userCount")
    private int userCount;

    @Expose
    @SerializedName("online")
    private int online;

    @Expose
    @SerializedName("users")
    private ArrayList<GroupInfoUserItem> users;

    @Expose
    @SerializedName("informations")
    private GroupInfoInformation groupInfoInformation;

    protected GroupInfoItems(Parcel in) {
        userCount = in.readInt();
        online = in.readInt();
        // Pairs with writeTypedList and rebuilds each element through GroupInfoUserItem.CREATOR. A
        // null list written out reads back as null.
        users = in.createTypedArrayList(GroupInfoUserItem.CREATOR);
        // Pairs with writeParcelable, which records the class name before the contents. The class
        // loader passed here lets that class be found. A null value round-trips as null.
        groupInfoInformation = in.readParcelable(GroupInfoInformation.class.getClassLoader());

    }

    public static final Creator<GroupInfoItems> CREATOR = new Creator<GroupInfoItems>() {
        @Override
        public GroupInfoItems createFromParcel(Parcel in) {
            return new GroupInfoItems(in);
        }

        @Override
        public GroupInfoItems[] newArray(int size) {
            return new GroupInfoItems[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userCount);
        dest.writeInt(online);
        dest.writeTypedList(users);
        dest.writeParcelable(groupInfoInformation, flags);
    }

    public int getUserCount() {
        return userCount;
    }

    public int getOnline() {
        return online;
    }

    public ArrayList<GroupInfoUserItem> getUsers() {
        return users;
    }

    public GroupInfoInformation getInformations() {
        return groupInfoInformation;
    }
}
