/*
 * Holds one Bible verse parsed by Gson, plus a local hasChecked selection flag and the startPos
 * and endPos offsets, all three of which can be set. It is Parcelable so it can be passed between
 * components. writeToParcel writes seven strings, two ints and then one byte for the flag, and the
 * Parcel constructor reads them in the same order. Because a Parcel is positional, both methods
 * must change together.
 */
package us.briravio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VersesItem implements Parcelable {

    @SerializedName("chapterNo")
    private String chapterNo;

    private boolean hasChecked = false;

    @SerializedName("verseNo")
    private String verseNo;

    @SerializedName("chapterId")
    private String chapterId;

    @SerializedName("bibleId")
    private String bibleId;

    @SerializedName("bibleBookId")
    private String bibleBookId;

    @SerializedName("id")
    private String id;

    @SerializedName("content")
    private String content;

    /**
     * Both offsets are ints from JSON and stay 0 when the key is absent.
     */
    @SerializedName("startPos")
    private int startPos;

    @SerializedName("endPos")
    private int endPos;

    protected VersesItem(Parcel in) {
        chapterNo = in.readString();
        verseNo = in.readString();
        chapterId = in.readString();
        bibleId = in.readString();
        bibleBookId = in.readString();
        id = in.readString();
        content = in.readString();
        startPos = in.readInt();
        endPos = in.readInt();
        // Written as byte 1 or 0, so any nonzero byte reads back as true.
        hasChecked = in.readByte() != 0;
    }

    public static final Creator<VersesItem> CREATOR = new Creator<VersesItem>() {
        @Override
        public VersesItem createFromParcel(Parcel in) {
            return new VersesItem(in);
        }

        @Override
        public VersesItem[] newArray(int size) {
            return new VersesItem[size];
        }
    };

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public boolean isHasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public String getVerseNo() {
        return verseNo;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getBibleId() {
        return bibleId;
    }

    public String getBibleBookId() {
        return bibleBookId;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapterNo);
        dest.writeString(verseNo);
        dest.writeString(chapterId);
        dest.writeString(bibleId);
        dest.writeString(bibleBookId);
        dest.writeString(id);
        dest.writeString(content);
        dest.writeInt(startPos);
        dest.writeInt(endPos);
        // The flag goes last as a single byte, matching the final read in the Parcel constructor.
        dest.writeByte((byte) (hasChecked ? 1 : 0));
    }
}
