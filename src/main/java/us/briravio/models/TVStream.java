package us.briravio.models;

import com.google.gson.annotations.SerializedName;

/**
 * A channel of the most-viewed list (/getMostViewedChannels). A "youtube" item is passed on as
 * JSON under the "object" extra and parsed there as a Stream, so every key here is the key of
 * the same field in Stream.
 */
public class TVStream {

    @SerializedName("channelTitle")
    public String title;

    @SerializedName("channelLogo")
    public String logo;

    @SerializedName("channelType")
    public String type;

    @SerializedName("channelStream")
    public String streamUrl;

    /**
     * Not shown in the list; kept so that the YouTube player, which reads it from the Stream it
     * parses, still offers the lesson document.
     */
    @SerializedName("pdf")
    public String pdf;

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }
}
