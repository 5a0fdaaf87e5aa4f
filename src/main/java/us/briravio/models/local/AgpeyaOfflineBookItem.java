/*
 * Holds one offline agpeya book entry: its hours list, code, name and id. Gson fills it from the
 * JSON keys in the SerializedName annotations, and it is passed between Android components as a
 * Parcelable. Each HoursItem in the list is written and rebuilt through HoursItem.CREATOR, so the
 * nested hours and their chapters travel with it.
 */
package us.briravio.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgpeyaOfflineBookItem implements Parcelable {

    public static final Creator<AgpeyaOfflineBookItem> CREATOR = new Creator<AgpeyaOfflineBookItem>() {
        @Override
        public AgpeyaOfflineBookItem createFromParcel(Parcel in) {
            return new AgpeyaOfflineBookItem(in);
        }

        @Override
        public AgpeyaOfflineBookItem[] newArray(int size) {
            return new AgpeyaOfflineBookItem[size];
        }
    };
    @SerializedName("hours")
    private List<HoursItem> hours;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private String id;

    /**
     * Reads hours, code, name, then id, in exactly the order writeToParcel writes them. Reordering
     * only one side would shift every later string into the wrong field.
     */
    protected AgpeyaOfflineBookItem(Parcel in) {
        hours = in.createTypedArrayList(HoursItem.CREATOR);
        code = in.readString();
        name = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(hours);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<HoursItem> getHours() {
        return hours;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
