/*
 * Collects BiblesItem entries together with the language codes seen among them, and can be
 * parceled as a whole. Callers add to bibles and call checkAndUpdateLanguage so that languages
 * holds no case-insensitive duplicates. getBooksByLanguage then filters bibles by a chosen code.
 * Parceling writes bibles before languages, and the parcel constructor reads them in that order.
 */
package us.briravio.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import us.briravio.models.BiblesItem;

public class BiblesHolder implements Parcelable {

    public ArrayList<BiblesItem> bibles = new ArrayList<>();
    public ArrayList<String> languages = new ArrayList<>();

    protected BiblesHolder(Parcel in) {
        bibles = in.createTypedArrayList(BiblesItem.CREATOR);
        languages = in.createStringArrayList();
    }

    /**
     * Scans bibles in order and collects each one whose language code equals the argument ignoring
     * case, so "ENG" matches "eng". The result is a new list, empty when nothing matches. The
     * argument and every item's code must be non-null.
     */
    public ArrayList<BiblesItem> getBooksByLanguage(String language) {

        ArrayList<BiblesItem> bookLanguage = new ArrayList<>();

        for (int i = 0; i < bibles.size(); i++) {

            if (bibles.get(i).getLanguageCode().toLowerCase().equalsIgnoreCase(language.toLowerCase())) {
                bookLanguage.add(bibles.get(i));
            }
        }

        return bookLanguage;
    }

    public static final Creator<BiblesHolder> CREATOR = new Creator<BiblesHolder>() {
        @Override
        public BiblesHolder createFromParcel(Parcel in) {
            return new BiblesHolder(in);
        }

        @Override
        public BiblesHolder[] newArray(int size) {
            return new BiblesHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bibles);
        dest.writeStringList(languages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BiblesHolder() {
    }

    /**
     * Adds language only when no existing entry matches it ignoring case, so the first spelling
     * wins: adding "en" and then "EN" leaves just "en".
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

    public ArrayList<BiblesItem> getBibles() {
        return bibles;
    }

    public void setBibles(ArrayList<BiblesItem> bibles) {
        this.bibles = bibles;
    }

    public ArrayList<String> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<String> languages) {
        this.languages = languages;
    }
}
