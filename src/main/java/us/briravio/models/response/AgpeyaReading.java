/*
 * Gson data holder for an Agpeya reading response, mapping the JSON arrays "languages", "chapters"
 * and "items" to lists that are read through getters. A key absent from the JSON leaves its list
 * null.
 */
package us.briravio.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import us.briravio.models.Language;

/**
 * Variables matches with JSON fields for Agpeya
 **/

public class AgpeyaReading {

    @SerializedName("languages")
    private ArrayList<Language> languages;
    @SerializedName("chapters")
    private ArrayList<ChaptersItem> chapters;
    @SerializedName("items")
    private ArrayList<ItemsItem> items;

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public ArrayList<ChaptersItem> getChapters() {
        return chapters;
    }

    public ArrayList<ItemsItem> getItems() {
        return items;
    }

}
