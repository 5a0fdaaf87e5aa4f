/*
 * Parcelable Gson model of one chapter with its number, book id and verses. The parcel carries
 * only the three string fields.
 */
package us.briravio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChaptersItem implements Parcelable {

	@SerializedName("chapterNo")
	private String chapterNo;

	@SerializedName("bibleBookId")
	private String bibleBookId;

	@SerializedName("id")
	private String id;

	@SerializedName("verses")
	private ArrayList<VersesItem> verses;

	/**
	 * Reads chapterNo, bibleBookId and id in the order writeToParcel writes them. verses does not
	 * go through the parcel, so it is null on a copy rebuilt from a Parcel and has to be set again
	 * with setVerses.
	 */
	protected ChaptersItem(Parcel in) {
		chapterNo = in.readString();
		bibleBookId = in.readString();
		id = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(chapterNo);
		dest.writeString(bibleBookId);
		dest.writeString(id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ChaptersItem> CREATOR = new Creator<ChaptersItem>() {
		@Override
		public ChaptersItem createFromParcel(Parcel in) {
			return new ChaptersItem(in);
		}

		@Override
		public ChaptersItem[] newArray(int size) {
			return new ChaptersItem[size];
		}
	};

	public String getChapterNo(){
		return chapterNo;
	}

	public String getBibleBookId(){
		return bibleBookId;
	}

	public String getId(){
		return id;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this chapter.
	 */
	public ArrayList<VersesItem> getVerses() {
		return verses;
	}

	public void setVerses(ArrayList<VersesItem> verses) {
		this.verses = verses;
	}
}
