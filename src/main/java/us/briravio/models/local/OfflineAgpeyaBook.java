/*
 * Root of the offline agpeya JSON, holding the "data" array of AgpeyaOfflineBookItem. Parceling it
 * writes the whole tree of books, hours and chapters, each level through its own CREATOR.
 */
package us.briravio.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfflineAgpeyaBook implements Parcelable {

    public static final Creator<OfflineAgpeyaBook> CREATOR = new Creator<OfflineAgpeyaBook>() {
        @Override
        public OfflineAgpeyaBook createFromParcel(Parcel in) {
            return new OfflineAgpeyaBook(in);
        }

        @Override
        public OfflineAgpeyaBook[] newArray(int size) {
            return new OfflineAgpeyaBook[size];
        }
    };
    /**
     * Gson leaves this null when "data" is missing; writeTypedList accepts null, so the parcel
     * then reads back null rather than an empty list.
     */
    @SerializedName("data")
    private List<AgpeyaOfflineBookItem> data;

    protected OfflineAgpeyaBook(Parcel in) {
        data = in.createTypedArrayList(AgpeyaOfflineBookItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<AgpeyaOfflineBookItem> getData() {
        return data;
    }
}
