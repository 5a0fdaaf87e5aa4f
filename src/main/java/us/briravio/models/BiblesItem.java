/*
 * Parcelable Gson model for one Bible version with its language and version identifiers, so
 * instances can be passed between Android components through a Parcel. Instances come only from
 * Gson or from a Parcel, since there are no setters and no public constructor.
 */
package us.briravio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BiblesItem implements Parcelable {

	@SerializedName("languageId")
	private String languageId;

	@SerializedName("id")
	private String id;

	@SerializedName("title")
	private String title;

	@SerializedName("languageCode")
	private String languageCode;

	@SerializedName("version")
	private String version;

	@SerializedName("versionCode")
	private String versionCode;

	/**
	 * Reads the six strings in exactly the order writeToParcel writes them; changing the order in
	 * one place without the other puts values into the wrong fields.
	 */
	protected BiblesItem(Parcel in) {
		languageId = in.readString();
		id = in.readString();
		title = in.readString();
		languageCode = in.readString();
		version = in.readString();
		versionCode = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(languageId);
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(languageCode);
		dest.writeString(version);
		dest.writeString(versionCode);
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Static factory that Android's Parcelable contract requires for rebuilding single instances
	 * and arrays from a Parcel.
	 */
	public static final Creator<BiblesItem> CREATOR = new Creator<BiblesItem>() {
		@Override
		public BiblesItem createFromParcel(Parcel in) {
			return new BiblesItem(in);
		}

		@Override
		public BiblesItem[] newArray(int size) {
			return new BiblesItem[size];
		}
	};

	public String getLanguageId(){
		return languageId;
	}

	public String getId(){
		return id;
	}

	public String getTitle(){
		return title;
	}

	public String getLanguageCode(){
		return languageCode;
	}

	public String getVersion(){
		return version;
	}

	public String getVersionCode(){
		return versionCode;
	}
}
