package us.briravio.models.local;

import com.google.gson.annotations.SerializedName;

/**
 * The verse of one dated entry in DailyQuotes (R.raw.daily_quotes).
 */
public class VerseOfTheDay {

    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
