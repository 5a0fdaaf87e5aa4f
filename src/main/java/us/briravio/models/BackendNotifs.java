/*
 * Holds one notification as delivered by the backend, with an optional nested Extra object that
 * carries the type-specific payload (hymn, channel, stream, news and similar fields). Gson fills
 * the fields from JSON keys through @SerializedName, or code sets them through the setters or the
 * title/message constructor. getNotifIcon turns notificationType into a drawable resource id, and
 * getFilePath returns the stored path URL-decoded. Both classes implement Serializable, so the
 * whole object, Extra included, can go through Java serialization.
 */
package us.briravio.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

import us.briravio.R;

public class BackendNotifs implements Serializable {

    /**
     * Stored as received and possibly percent-encoded; read it through getFilePath, not the field,
     * to get the decoded form.
     */
    @SerializedName("filePath")
    private String filePath;

    @SerializedName("notificationType")
    private String notificationType;

    /**
     * "extra" is a nested JSON object mapped to Extra, while "extras" below is a separate key kept
     * as a raw string; this class does not link the two.
     */
    @SerializedName("extra")
    private Extra extra;

    @SerializedName("extras")
    private String extras;

    /**
     * Mapped from the capitalised JSON key "Id"; Gson matches keys case-sensitively, so a
     * lowercase "id" key at this level is ignored.
     */
    @SerializedName("Id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("shortText")
    private String shortText;

    /**
     * Kept as the raw string; this class does no parsing or time zone handling.
     */
    @SerializedName("timeStamp")
    private String timeStamp;

    /**
     * Returns null for both a null and an empty path, so callers only need to test for null. A
     * non-empty path goes through the one-argument URLDecoder.decode, which uses the platform
     * default charset and turns %XX escapes into characters and '+' into a space:
     * "My%20Hymn+1.mp3" becomes "My Hymn 1.mp3". A malformed escape such as a trailing "%" makes
     * it throw IllegalArgumentException.
     */
    public String getFilePath() {
        if (!TextUtils.isEmpty(filePath))
            return URLDecoder.decode(filePath);
        else
            return null;
    }

    /**
     * Builds a notification with only title and message; every other field, including
     * notificationType and extra, stays null.
     */
    public BackendNotifs(String title, String message) {
        this.title = title;
        this.message = message;
    }

    /**
     * Leaves every field null so that Gson can fill them from the JSON keys.
     */
    public BackendNotifs() {

    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShortText() {
        return shortText;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Maps notificationType to a drawable resource id by exact, case-sensitive match, so "Hymn" or
     * "hymn " falls through to the default icon. notificationType must not be null: a switch on a
     * null String throws NullPointerException before any case is tried.
     */
    public int getNotifIcon() {

        switch (notificationType) {

            case "hymn":
                return R.drawable.ic_hymns;
            case "dailyverse":
                return R.drawable.ic_dailyverse;
            case "dailysynexarium":
                return R.drawable.ic_dailysyn;
            case "dailycontemplation":
                return R.drawable.ic_dailycont;
            case "dailykatemaros":
                return R.drawable.ic_katemaros;
            case "new":
                return R.drawable.ic_copt_news;
            case "radio":
                return R.drawable.ic_radio;
            case "tv":
                return R.drawable.tvbg;
            case "learncopticbible":
                return R.drawable.priest_with_bible;
            case "movie":
                return R.drawable.movietime;
            case "sermon":
                return R.drawable.ic_radio_sermon;
            case "learnhymn":
                return R.drawable.learn_coptic_hymns_logo_o;

            // Any type not listed above, including an empty string, gets the generic notification
            // icon.
            default:
                return R.drawable.notif_icon;
        }
    }

    /**
     * Type-specific payload of a notification; a payload fills only the keys it carries and the
     * rest stay null. It must stay Serializable because the outer class holds it, and Java
     * serialization throws NotSerializableException on a field value that is not serializable.
     */
    public static class Extra implements Serializable {

        @SerializedName("hymnName")
        private String hymnName;

        /**
         * Null when the key is absent, not an empty list.
         */
        @SerializedName("mapLinks")
        private ArrayList<String> mapLinks;

        @SerializedName("videoLink")
        private String videoLink;

        /**
         * The payload may carry its id under either "Id" or "id"; each key is kept in its own
         * field, and getId chooses between them.
         */
        @SerializedName("Id")
        private String Id;

        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        @SerializedName("arabicTitle")
        private String arabicTitle;


        @SerializedName("youtubeVideo")
        private String youtubeVideo;


        /**
         * The channel fields hold every channel value as a string, including channelHit and
         * channelCreateDate, so numbers and dates arrive unparsed.
         */
        @SerializedName("channelTitle")
        private String channelTitle;

        @SerializedName("channelLogo")
        private String channelLogo;

        @SerializedName("channelType")
        private String channelType;

        @SerializedName("channelStream")
        private String channelStream;

        @SerializedName("channelCategoryId")
        private String channelCategoryId;

        @SerializedName("channelCreateDate")
        private String channelCreateDate;

        @SerializedName("channelUserId")
        private String channelUserId;

        @SerializedName("channelSituation")
        private String channelSituation;

        @SerializedName("channelAppKey")
        private String channelAppKey;

        @SerializedName("channelSubCategoryId")
        private String channelSubCategoryId;

        @SerializedName("channelHit")
        private String channelHit;

        @SerializedName("content")
        private String content;

        @SerializedName("arabicContent")
        private String arabicContent;

        ///////Url Link
        @SerializedName("url")
        private String url;

        @SerializedName("image_url")
        private String image_url;

        @SerializedName("language")
        private String language;

        @SerializedName("type")
        private String type;

        /**
         * Recent, demand and request data each arrive as a URL plus a matching api user string
         * under separate keys; nothing here checks that both halves of a pair are present.
         */
        @SerializedName("recent_url")
        private String recentUrl;

        @SerializedName("demand_url")
        private String demandUrl;

        @SerializedName("recent_api_user")
        private String recentApiUser;

        @SerializedName("demand_api_user")
        private String demandApiUser;

        @SerializedName("request_url")
        private String requestUrl;

        @SerializedName("request_api_user")
        private String requestApiUser;

        @SerializedName("stream_info_url")
        private String streamInfoUrl;

        @SerializedName("track_image_url")
        private String trackImageUrl;

        ///////News Link
        @SerializedName("newTitle")
        private String newTitle;

        /**
         * newTitle, newExcerpt and newDate carry news text as plain strings; newDate is not
         * parsed.
         */
        @SerializedName("newExcerpt")
        private String newExcerpt;

        @SerializedName("newDate")
        private String newDate;

        public String getHymnName() {
            return hymnName;
        }

        public void setHymnName(String hymnName) {
            this.hymnName = hymnName;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this
         * object.
         */
        public ArrayList<String> getMapLinks() {
            return mapLinks;
        }

        public void setMapLinks(ArrayList<String> mapLinks) {
            this.mapLinks = mapLinks;
        }

        public String getVideoLink() {
            return videoLink;
        }

        public void setVideoLink(String videoLink) {
            this.videoLink = videoLink;
        }

        /**
         * Prefers the lowercase "id" key and falls back to "Id" when "id" is null or empty:
         * {"Id":"7"} gives "7", {"id":"9","Id":"7"} gives "9", and with neither key it returns
         * null.
         */
        public String getId() {
            if (!TextUtils.isEmpty(id))
                return id;
            else
                return Id;
        }

        /**
         * Writes only the lowercase field, which getId checks first, so a non-empty value set here
         * wins over a deserialized "Id".
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getYoutubeVideo() {
            return youtubeVideo;
        }

        public void setYoutubeVideo(String youtubeVideo) {
            this.youtubeVideo = youtubeVideo;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public void setChannelTitle(String channelTitle) {
            this.channelTitle = channelTitle;
        }

        public String getChannelLogo() {
            return channelLogo;
        }

        public void setChannelLogo(String channelLogo) {
            this.channelLogo = channelLogo;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public String getChannelStream() {
            return channelStream;
        }

        public void setChannelStream(String channelStream) {
            this.channelStream = channelStream;
        }

        public String getChannelCategoryId() {
            return channelCategoryId;
        }

        public void setChannelCategoryId(String channelCategoryId) {
            this.channelCategoryId = channelCategoryId;
        }

        public String getChannelCreateDate() {
            return channelCreateDate;
        }

        public void setChannelCreateDate(String channelCreateDate) {
            this.channelCreateDate = channelCreateDate;
        }

        public String getChannelUserId() {
            return channelUserId;
        }

        public void setChannelUserId(String channelUserId) {
            this.channelUserId = channelUserId;
        }

        public String getChannelSituation() {
            return channelSituation;
        }

        public void setChannelSituation(String channelSituation) {
            this.channelSituation = channelSituation;
        }

        public String getChannelAppKey() {
            return channelAppKey;
        }

        public void setChannelAppKey(String channelAppKey) {
            this.channelAppKey = channelAppKey;
        }

        public String getChannelSubCategoryId() {
            return channelSubCategoryId;
        }

        public void setChannelSubCategoryId(String channelSubCategoryId) {
            this.channelSubCategoryId = channelSubCategoryId;
        }

        public String getChannelHit() {
            return channelHit;
        }

        public void setChannelHit(String channelHit) {
            this.channelHit = channelHit;
        }

        public String getArabicTitle() {
            return arabicTitle;
        }

        public void setArabicTitle(String arabicTitle) {
            this.arabicTitle = arabicTitle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getArabicContent() {
            return arabicContent;
        }

        public void setArabicContent(String arabicContent) {
            this.arabicContent = arabicContent;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRecentUrl() {
            return recentUrl;
        }

        public void setRecentUrl(String recentUrl) {
            this.recentUrl = recentUrl;
        }

        public String getDemandUrl() {
            return demandUrl;
        }

        public void setDemandUrl(String demandUrl) {
            this.demandUrl = demandUrl;
        }

        public String getRecentApiUser() {
            return recentApiUser;
        }

        public void setRecentApiUser(String recentApiUser) {
            this.recentApiUser = recentApiUser;
        }

        public String getDemandApiUser() {
            return demandApiUser;
        }

        public void setDemandApiUser(String demandApiUser) {
            this.demandApiUser = demandApiUser;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public String getRequestApiUser() {
            return requestApiUser;
        }

        public void setRequestApiUser(String requestApiUser) {
            this.requestApiUser = requestApiUser;
        }

        public String getStreamInfoUrl() {
            return streamInfoUrl;
        }

        public void setStreamInfoUrl(String streamInfoUrl) {
            this.streamInfoUrl = streamInfoUrl;
        }

        public String getTrackImageUrl() {
            return trackImageUrl;
        }

        public void setTrackImageUrl(String trackImageUrl) {
            this.trackImageUrl = trackImageUrl;
        }

        public String getNewTitle() {
            return newTitle;
        }

        public void setNewTitle(String newTitle) {
            this.newTitle = newTitle;
        }

        public String getNewExcerpt() {
            return newExcerpt;
        }

        public void setNewExcerpt(String newExcerpt) {
            this.newExcerpt = newExcerpt;
        }

        public String getNewDate() {
            return newDate;
        }

        public void setNewDate(String newDate) {
            this.newDate = newDate;
        }
    }

}
