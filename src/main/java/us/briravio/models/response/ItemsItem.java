package us.briravio.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of a picker: an Agpeya hour (id from the server, or its index offline) or a chapter
 * title (its index).
 */
public class ItemsItem implements Parcelable {

	@SerializedName("id")
	private String id;

	@SerializedName("title")
	private String title;

	public ItemsItem(String id, String title) {
		this.id = id;
		this.title = title;
	}

	protected ItemsItem(Parcel in) {
		id = in.readString();
		title = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ItemsItem> CREATOR = new Creator<ItemsItem>() {
		@Override
		public ItemsItem createFromParcel(Parcel in) {
			return new ItemsItem(in);
		}

		@Override
		public ItemsItem[] newArray(int size) {
			return new ItemsItem[size];
		}
	};

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
