/*
 * Collects Book entries with the distinct language names found among them, and can be parceled
 * whole. The callers' pattern is to add books and call checkAndUpdateLanguage for each one's
 * language. getBooksByLanguage filters the books by one of those names. Parceling writes languages
 * first and books second, and the parcel constructor reads them back in the same order.
 */
package us.briravio.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import us.briravio.models.Book;

public class BooksHolder implements Parcelable {

    public ArrayList<String> languages = new ArrayList<>();
    public ArrayList<Book> books = new ArrayList<>();

    protected BooksHolder(Parcel in) {
        languages = in.createStringArrayList();
        books = in.createTypedArrayList(Book.CREATOR);
    }

    public static final Creator<BooksHolder> CREATOR = new Creator<BooksHolder>() {
        @Override
        public BooksHolder createFromParcel(Parcel in) {
            return new BooksHolder(in);
        }

        @Override
        public BooksHolder[] newArray(int size) {
            return new BooksHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(languages);
        dest.writeTypedList(books);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BooksHolder() {
    }

    /**
     * Linear scan over books that keeps those whose getLanguage equals the argument ignoring case,
     * returning a fresh list that is empty on no match. The argument and each book's language must
     * be non-null.
     */
    public ArrayList<Book> getBooksByLanguage(String language) {

        ArrayList<Book> bookLanguage = new ArrayList<>();

        for (int i = 0; i < books.size(); i++) {

            if (books.get(i).getLanguage().toLowerCase().equalsIgnoreCase(language.toLowerCase())) {
                bookLanguage.add(books.get(i));
            }
        }

        return bookLanguage;
    }

    /**
     * Appends language unless one already listed matches it case-insensitively. For example, with
     * ["English"], a call with "english" changes nothing, but "Arabic" is appended.
     */
    public void checkAndUpdateLanguage(String language) {

        boolean present = false;

        for (String known : languages) {
            if (known.toLowerCase().equalsIgnoreCase(language.toLowerCase())) {
                present = true;
                break;
            }
        }

        if (!present) languages.add(language);
    }

    public ArrayList<String> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<String> languages) {
        this.languages = languages;
    }

    public ArrayList<Book> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<Book> books) {
        this.books = books;
    }
}
