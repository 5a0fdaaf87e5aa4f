/*
 * Holds the books and languages of a book listing, filled by Gson or by BookMapper. Both fields
 * are public, so code can also set them without the setters.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookResponse {

    @SerializedName("languages")
    public ArrayList<Language> languages;

    @SerializedName("books")
    public ArrayList<Book> books;


    public ArrayList<Book> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<Book> books) {
        this.books = books;
    }

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<Language> languages) {
        this.languages = languages;
    }

    /**
     * Returns an empty list when languages is null, and otherwise the names in list order.
     */
    public ArrayList<String> getLanguageTitles() {
        ArrayList<String> titles = new ArrayList<>();
        if (languages == null) return titles;
        for (Language language : languages) {
            titles.add(language.getName());
        }
        return titles;
    }

    /**
     * The first case-insensitive name match wins, and "" is returned when nothing matches:
     * "french" with only ("English","en") in the list gives "". A null languages list or langName
     * throws NullPointerException.
     */
    public String getLanguageCodeByName(String langName) {
        String languageCode = "";
        for (int i = 0; i < languages.size(); i++) {
            if (langName.equalsIgnoreCase(languages.get(i).getName())) {
                languageCode = languages.get(i).getCode();
                break;
            }
        }
        return languageCode;
    }

}
