package us.briravio.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One Agpeya chapter: its title, its HTML content and the file name of its recitation under the
 * Agpeya audio folder.
 */
public class ChaptersItem implements Parcelable {

	@SerializedName("title")
	private String title;

	@SerializedName("content")
	private String content;

	@SerializedName("audioPath")
	private String audioPath;

	protected ChaptersItem(Parcel in) {
		title = in.readString();
		content = in.readString();
		audioPath = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(audioPath);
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

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Null when the chapter has no recitation.
	 */
	public String getAudioPath() {
		return audioPath;
	}
}
