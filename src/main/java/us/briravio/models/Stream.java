package us.briravio.models;

import com.google.gson.annotations.SerializedName;

/**
 * One TV/video channel. The keys are those of the channel rows (the same as Channel and
 * BackendNotifs.Extra): it is read from the "channels" list of /getChannels, and players receive
 * it as JSON under the "object" extra. type is one of "youtube", "livestream" or "livetv"; pdf is
 * an optional lesson document URL.
 */
public class Stream {

    @SerializedName("Id")
    public int id;

    @SerializedName("channelTitle")
    public String title;

    @SerializedName("channelLogo")
    public String logo;

    @SerializedName("pdf")
    public String pdf;

    @SerializedName("channelStream")
    public String streamUrl;

    @SerializedName("channelType")
    public String type;

    @SerializedName("youtubeid")
    public String youtubeid;

    public Stream() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setYoutubeid(String youtubeid) {
        this.youtubeid = youtubeid;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
