/*
 * One hour of an offline agpeya book: its agpeyaId, languageId, id, title and the ChaptersItem
 * list it contains. Gson parses it, and it sits in AgpeyaOfflineBookItem's hours list. Parceling
 * writes agpeyaId, chapters, languageId, id and title in that order, and the parcel constructor
 * reads the same sequence, rebuilding chapters through ChaptersItem.CREATOR.
 */
package us.briravio.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import us.briravio.models.response.ChaptersItem;

public class HoursItem implements Parcelable {

    @SerializedName("agpeyaId")
    private String agpeyaId;

    @SerializedName("chapters")
    private List<ChaptersItem> chapters;

    @SerializedName("languageId")
    private String languageId;

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /**
     * Because chapters sits between two strings, moving its read or write on only one side would
     * make every value after it read wrongly.
     */
    protected HoursItem(Parcel in) {
        agpeyaId = in.readString();
        chapters = in.createTypedArrayList(ChaptersItem.CREATOR);
        languageId = in.readString();
        id = in.readString();
        title = in.readString();
    }

    public static final Creator<HoursItem> CREATOR = new Creator<HoursItem>() {
        @Override
        public HoursItem createFromParcel(Parcel in) {
            return new HoursItem(in);
        }

        @Override
        public HoursItem[] newArray(int size) {
            return new HoursItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agpeyaId);
        dest.writeTypedList(chapters);
        dest.writeString(languageId);
        dest.writeString(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAgpeyaId() {
        return agpeyaId;
    }

    public List<ChaptersItem> getChapters() {
        return chapters;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
