/*
 * Gson model for one entry of the "ar" list in DailyQuotes: a date string paired with its
 * VerseOfTheDay, exposed only through getters.
 */
package us.briravio.models.local;

import com.google.gson.annotations.SerializedName;

public class ArItem {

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
