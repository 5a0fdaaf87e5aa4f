/*
 * Converts books held locally in BooksHolder into a BookResponse and turns language codes into
 * Language entries named by their Locale display names, in the same way as BibleBookMapper.
 */
package us.briravio.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

import us.briravio.models.local.BooksHolder;

public class BookMapper {

    /**
     * A non-empty forcedLanguage keeps only that language's books, and a null or empty one keeps
     * all of them; the languages list is the holder's full list in both cases.
     */
    public static BookResponse fromBookHolderToBookResponse(BooksHolder booksHolder, String forcedLanguage) {
        BookResponse bookResponse = new BookResponse();
        if (!TextUtils.isEmpty(forcedLanguage))
            bookResponse.setBooks(booksHolder.getBooksByLanguage(forcedLanguage));
        else
            bookResponse.setBooks(booksHolder.getBooks());
        bookResponse.setLanguages(convertLanguageCodeToLanguageModel(booksHolder.languages));
        return bookResponse;
    }

    /**
     * Names use the device's default locale. An empty list gives an empty list, and a null one
     * throws NullPointerException.
     */
    public static ArrayList<Language> convertLanguageCodeToLanguageModel(ArrayList<String> languageCodes) {
        ArrayList<Language> languages = new ArrayList<Language>();
        for (int i = 0; i < languageCodes.size(); i++)
            languages.add(new Language(new Locale(languageCodes.get(i)).getDisplayName(), languageCodes.get(i)));

        return languages;
    }

}
