/*
 * One saved highlight or note on a verse: its book name, chapter, creation time, highlighted text,
 * user note and the VersesItem it points to. Instances come from the full constructor, from Gson,
 * or from a Parcel. HighlightsHolder and NotesHolder parcel whole lists of them through CREATOR.
 * In the parcel form the date travels as epoch milliseconds, and the field order is fixed between
 * writeToParcel and the parcel constructor.
 */
package us.briravio.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import us.briravio.models.VersesItem;

public class HighLightsModel implements Parcelable {
    @SerializedName("bookName")
    private String bookName;
    @SerializedName("chapter")
    private String chapter;
    @SerializedName("date")
    private Date date;
    @SerializedName("content")
    private String content;
    @SerializedName("userNote")
    private String userNote;
    /**
     * The JSON key is "versusItem", not the field's name, so stored JSON must use that spelling
     * for the verse to be restored.
     */
    @SerializedName("versusItem")
    private VersesItem versesItem;

    /**
     * Stores each argument as given without checks, so any field, including date and versesItem,
     * may be null.
     */
    public HighLightsModel(String bookName, String chapter, Date date, String content, String userNote, VersesItem versesItem) {
        this.bookName = bookName;
        this.chapter = chapter;
        this.date = date;
        this.content = content;
        this.userNote = userNote;
        this.versesItem = versesItem;
    }

    /**
     * Reads bookName, chapter, date, content, userNote, then versesItem, mirroring writeToParcel.
     * Reordering either side alone shifts every later value. A null date travels as -1.
     */
    protected HighLightsModel(Parcel in) {
        bookName = in.readString();
        chapter = in.readString();
        long tmpDate = in.readLong();
        date = tmpDate == -1 ? null : new Date(tmpDate);
        content = in.readString();
        userNote = in.readString();
        versesItem = in.readParcelable(VersesItem.class.getClassLoader());
    }

    public static final Creator<HighLightsModel> CREATOR = new Creator<HighLightsModel>() {
        @Override
        public HighLightsModel createFromParcel(Parcel in) {
            return new HighLightsModel(in);
        }

        @Override
        public HighLightsModel[] newArray(int size) {
            return new HighLightsModel[size];
        }
    };

    public VersesItem getVersesItem() {
        return versesItem;
    }

    public void setVersesItem(VersesItem versesItem) {
        this.versesItem = versesItem;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it also changes this model.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookName);
        dest.writeString(chapter);
        // Writes getTime() when a date is present, for example 1000 ms is written as 1000 and
        // later read back as new Date(1000). A missing date is written as the -1 marker that the
        // reader turns back into null.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeString(content);
        dest.writeString(userNote);
        // writeParcelable records the item's class before its data, which lets the reader rebuild
        // it with VersesItem's class loader; a null versesItem is written and read back as null.
        dest.writeParcelable(versesItem, flags);
    }
}
