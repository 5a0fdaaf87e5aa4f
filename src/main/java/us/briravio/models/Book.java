package us.briravio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A church book of GET /getCopticBooks: its title, author, PDF address and language code. Kept
 * offline in the BooksHolder and handed to DisplayPdfActivity as a Parcelable.
 */
public class Book implements Parcelable {

	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	@SerializedName("author")
	private String author;

	@SerializedName("document")
	private String document;

	@SerializedName("language")
	private String language;

	/**
	 * Reads in the order writeToParcel writes.
	 */
	protected Book(Parcel in) {
		id = in.readString();
		name = in.readString();
		author = in.readString();
		document = in.readString();
		language = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(author);
		dest.writeString(document);
		dest.writeString(language);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Book> CREATOR = new Creator<Book>() {
		@Override
		public Book createFromParcel(Parcel in) {
			return new Book(in);
		}

		@Override
		public Book[] newArray(int size) {
			return new Book[size];
		}
	};

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	/**
	 * Address of the book's PDF.
	 */
	public String getDocument() {
		return document;
	}

	/**
	 * Language code, e.g. "en".
	 */
	public String getLanguage() {
		return language;
	}
}
