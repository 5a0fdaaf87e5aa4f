/*
 * Parcelable model of one Bible book and its chapters, filled by Gson or built from just a name
 * and an id. Chapters travel inside the book's parcel as a typed list.
 */
package us.briravio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BooksItem implements Parcelable {

	@SerializedName("name")
	private String name;

	@SerializedName("id")
	private String id;

	@SerializedName("chapters")
	private ArrayList<ChaptersItem> chapters;


	@SerializedName("abbrev")
	private String abbrev;

	/**
	 * abbrev and chapters stay null.
	 */
	public BooksItem(String name, String id) {
		this.name = name;
		this.id = id;
	}

	/**
	 * Reads name, id, abbrev and then the chapter list, in the order writeToParcel writes them.
	 * Chapters are rebuilt with ChaptersItem.CREATOR, so each one keeps only what ChaptersItem
	 * writes to the parcel. A null chapter list is written as a null marker and read back as null.
	 */
	protected BooksItem(Parcel in) {
		name = in.readString();
		id = in.readString();
		abbrev = in.readString();
		chapters = in.createTypedArrayList(ChaptersItem.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(id);
		dest.writeString(abbrev);
		dest.writeTypedList(chapters);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BooksItem> CREATOR = new Creator<BooksItem>() {
		@Override
		public BooksItem createFromParcel(Parcel in) {
			return new BooksItem(in);
		}

		@Override
		public BooksItem[] newArray(int size) {
			return new BooksItem[size];
		}
	};

	public ArrayList<ChaptersItem> getChapters() {
		return chapters;
	}

	public void setChapters(ArrayList<ChaptersItem> chapters) {
		this.chapters = chapters;
	}

	public String getName(){
		return name;
	}

	public String getId(){
		return id;
	}

	public String getAbbrev(){
		return abbrev;
	}
}
