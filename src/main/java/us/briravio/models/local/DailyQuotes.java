/*
 * Gson root for daily verse data, split into the "ar" and "en" JSON arrays; either list stays null
 * when its key is absent.
 */
package us.briravio.models.local;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyQuotes {

    @SerializedName("ar")
    private List<ArItem> ar;

    @SerializedName("en")
    private List<EnItem> en;

    public List<ArItem> getAr() {
        return ar;
    }

    public List<EnItem> getEn() {
        return en;
    }
}
