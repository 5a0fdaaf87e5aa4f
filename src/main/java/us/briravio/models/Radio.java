package us.briravio.models;

import com.google.gson.annotations.SerializedName;

/**
 * A radio of the radio list (/getRadios). The keys are those of the "extra" that a push of type
 * radio carries, which is parsed straight into this class; the same object is stored as JSON
 * under the ObjectCache key "selectedRadio" and read back by the radio screen's tabs.
 */
public class Radio {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("arabicTitle")
    public String arabicTitle;

    /** Stream URL; a ".m3u" playlist is resolved by the player. */
    @SerializedName("url")
    public String url;

    @SerializedName("image_url")
    public String imageUrl;

    /** "english" selects the English schedule and texts; anything else the Arabic ones. */
    @SerializedName("language")
    public String language;

    @SerializedName("type")
    public String type;

    @SerializedName("recent_url")
    public String recentTrackJS;

    @SerializedName("recent_api_user")
    public String recentAPIUser;

    @SerializedName("demand_url")
    public String demandJS;

    @SerializedName("demand_api_user")
    public String demandAPIUser;

    @SerializedName("request_url")
    public String requestJS;

    @SerializedName("request_api_user")
    public String requestAPIUser;

    /** Plain-text now-playing title. */
    @SerializedName("stream_info_url")
    public String streamInfoURL;

    @SerializedName("track_image_url")
    public String trackImageURL;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArabicTitle(String arabicTitle) {
        this.arabicTitle = arabicTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRecentTrackJS(String recentTrackJS) {
        this.recentTrackJS = recentTrackJS;
    }

    public void setDemandJS(String demandJS) {
        this.demandJS = demandJS;
    }

    public void setDemandAPIUser(String demandAPIUser) {
        this.demandAPIUser = demandAPIUser;
    }

    public void setRequestJS(String requestJS) {
        this.requestJS = requestJS;
    }

    public void setRequestAPIUser(String requestAPIUser) {
        this.requestAPIUser = requestAPIUser;
    }

    public void setStreamInfoURL(String streamInfoURL) {
        this.streamInfoURL = streamInfoURL;
    }

    public void setTrackImageURL(String trackImageURL) {
        this.trackImageURL = trackImageURL;
    }
}
