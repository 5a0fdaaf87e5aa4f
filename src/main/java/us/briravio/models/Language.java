/*
 * Holds a language's display name and code. Gson fills it from the "name" and "code" keys, and it
 * is passed between screens as a Parcelable whose parcel carries the name and then the code.
 */
package us.briravio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A language offered by the Bible, book and Agpeya endpoints: a display name and its code, e.g.
 * "English" and "en".
 */
public class Language implements Parcelable {

	@SerializedName("name")
	private String name;

	@SerializedName("code")
	private String code;

	public Language(String name, String code) {
		this.name = name;
		this.code = code;
	}

	/**
	 * Reads name and then code, the order writeToParcel writes them. Changing one order without
	 * the other would swap the two values.
	 */
	protected Language(Parcel in) {
		name = in.readString();
		code = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(code);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Language> CREATOR = new Creator<Language>() {
		@Override
		public Language createFromParcel(Parcel in) {
			return new Language(in);
		}

		@Override
		public Language[] newArray(int size) {
			return new Language[size];
		}
	};

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
