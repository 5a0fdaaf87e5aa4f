package us.briravio.models;

import com.google.gson.annotations.SerializedName;

/**
 * One news item as the news endpoints (getWebNews, getTinyWebNews, fetchTinySlides,
 * getNewsById) return it. It also travels as JSON: a push payload of type "new" is parsed into
 * it, and the sermon player receives one serialized under the "news" extra. The id is a String
 * because it is passed on as the "newsId" extra and sent back in the getNewsById path. The id
 * and the title, date and image read from either of their two keys, so the "Id"/"newTitle"/
 * "newDate" keys of a news push payload fill the same fields.
 */
public class News {

    @SerializedName(value = "id", alternate = {"Id"})
    public String id;

    @SerializedName(value = "title", alternate = {"newTitle"})
    public String title;

    @SerializedName("image")
    public String image;

    @SerializedName("soundURL")
    public String soundURL;

    @SerializedName(value = "date", alternate = {"newDate"})
    public String date;

    /** The article text (HTML) that getNewsById returns; shown by NewsDetailActivity. */
    @SerializedName("content")
    public String content;

    public News() {
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
