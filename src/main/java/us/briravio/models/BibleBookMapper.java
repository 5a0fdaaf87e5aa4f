/*
 * Converts Bible data held locally in BiblesHolder into a BibleResponse, the model type that also
 * holds backend replies. Language codes become Language entries named by their Locale display
 * names.
 */
package us.briravio.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

import us.briravio.models.local.BiblesHolder;

/**Bible mapper from local to backend response model.
 *
 **/
public class BibleBookMapper {

    /**
     * A non-empty forcedLanguage keeps only that language's bibles, and a null or empty one keeps
     * all of them. The languages list is always the holder's full list.
     */
    public static BibleResponse fromBookHolderToBookResponse(BiblesHolder biblesHolder, String forcedLanguage) {
        BibleResponse bibleResponse = new BibleResponse();
        if (!TextUtils.isEmpty(forcedLanguage))
            bibleResponse.setBibles(biblesHolder.getBooksByLanguage(forcedLanguage));
        else
            bibleResponse.setBibles(biblesHolder.getBibles());
        bibleResponse.setLanguages(convertLanguageCodeToLanguageModel(biblesHolder.languages));
        return bibleResponse;
    }

    /**
     * Names use the device's default locale, so "ar" gives "Arabic" on an English device. Input
     * order and duplicates are kept, an empty list gives an empty list, and a null list throws
     * NullPointerException.
     */
    public static ArrayList<Language> convertLanguageCodeToLanguageModel(ArrayList<String> languageCodes) {
        ArrayList<Language> languages = new ArrayList<Language>();
        for (int i = 0; i < languageCodes.size(); i++)
            languages.add(new Language(new Locale(languageCodes.get(i)).getDisplayName(), languageCodes.get(i)));

        return languages;
    }

}
