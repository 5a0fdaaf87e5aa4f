/*
 * Gson model for one entry of the "en" list in DailyQuotes: a date string with its VerseOfTheDay,
 * read only through getters.
 */
package us.briravio.models.local;

import com.google.gson.annotations.SerializedName;

public class EnItem {

    @SerializedName("date")
    private String date;

    @SerializedName("verseOfTheDay")
    private VerseOfTheDay verseOfTheDay;

    public String getDate() {
        return date;
    }

    public VerseOfTheDay getVerseOfTheDay() {
        return verseOfTheDay;
    }
}
