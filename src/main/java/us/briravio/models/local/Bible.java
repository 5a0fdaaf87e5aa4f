/*
 * Pairs a bible id with its list of BooksItem; Gson parses it, and it is parceled to pass between
 * components. The setters let callers build it or replace its parts. Parceling writes bibleId and
 * then books, and the parcel constructor reads them in that order, rebuilding each book through
 * BooksItem.CREATOR.
 */
package us.briravio.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import us.briravio.models.BooksItem;

public class Bible implements Parcelable {

    public static final Creator<Bible> CREATOR = new Creator<Bible>() {
        @Override
        public Bible createFromParcel(Parcel in) {
            return new Bible(in);
        }

        @Override
        public Bible[] newArray(int size) {
            return new Bible[size];
        }
    };
    @SerializedName("bibleId")
    private String bibleId;
    @SerializedName("books")
    private ArrayList<BooksItem> books;

    protected Bible(Parcel in) {
        bibleId = in.readString();
        books = in.createTypedArrayList(BooksItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bibleId);
        dest.writeTypedList(books);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes to
     * that list show through getBooks and in any later parcel.
     */
    public void setBooks(ArrayList<BooksItem> books) {
        this.books = books;
    }

    public ArrayList<BooksItem> getBooks() {
        return books;
    }

    public String getBibleId() {
        return bibleId;
    }

    public void setBibleId(String bibleId) {
        this.bibleId = bibleId;
    }
}
