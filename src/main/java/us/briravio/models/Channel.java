/*
 * Gson model for a channel entry; toStream copies id, logo, pdf, streamUrl and type into a new
 * Stream but not title or youtubeid.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

public class Channel {
    @SerializedName("pdf")
    public String pdf;
    @SerializedName("channelTitle")
    public String title;
    /**
     * Declared as int, so a non-numeric "Id" value makes Gson parsing fail.
     */
    @SerializedName("Id")
    public int id;
    @SerializedName("channelStream")
    public String streamUrl;
    @SerializedName("channelLogo")
    public String logo;
    @SerializedName("channelType")
    public String type;
    @SerializedName("youtubeid")
    public String youtubeid;

    public Stream toStream() {
        Stream stream = new Stream();
        stream.id = id;
        stream.logo = logo;
        stream.pdf = pdf;
        stream.streamUrl = streamUrl;
        stream.type = type;
        return stream;
    }
}
