/*
 * Shows one backend notification passed in the data extra: its image, title and message, plus an
 * action button unless the type is standart. Tapping the action builds a model from the
 * notification's extra fields and opens the matching screen. The screen is chosen by notification
 * type and, for channel types, by stream type. Radios are passed through ObjectCache, hymns and
 * streams as Gson JSON extras, and sermons are built from the JSON string returned by getExtras.
 */
package us.briravio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.briravio.fragments.news.NewsDetailActivity_;
import us.briravio.models.BackendNotifs;
import us.briravio.models.HymnDirectory;
import us.briravio.models.Stream;
import us.briravio.models.sugar.Sermon;
import us.briravio.stream.LiveStreamActivity;
import us.briravio.stream.YoutubeVideoPlayerActivity;
import us.briravio.utils.ObjectCache;

public class BackendNotifDetailActivity extends AppCompatActivity {

    @BindView(R.id.backbtn)
    ImageView backbtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.action_btn)
    TextView actionBtn;

    /**
     * Set once in onCreate from the intent. It stays null when the extra is absent, and the views
     * then keep their layout content.
     */
    BackendNotifs data;

    /**
     * This shared instance serves the hymn extra; the other branches create their own Gson.
     */
    public Gson GSON = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backend_notif_detail);
        ButterKnife.bind(BackendNotifDetailActivity.this);
        // getSerializableExtra returns null when no data extra was sent; the cast passes null
        // through and initObj is skipped.
        data = (BackendNotifs) getIntent().getSerializableExtra("data");
        if (data != null)
            initObj();
    }

    private void initObj() {
        // The image loads only for a non-empty path, so a notification without a picture leaves
        // imageView as the layout set it.
        if (!TextUtils.isEmpty(data.getFilePath()))
            Picasso.with(BackendNotifDetailActivity.this).load(data.getFilePath()).into(imageView);
        titleTv.setText(data.getTitle());
        contentTv.setText(data.getMessage());

        // Only the type standart, in any letter case, hides the action button; every other type
        // keeps it visible.
        if (data.getNotificationType().equalsIgnoreCase("standart")) {
            actionBtn.setVisibility(View.GONE);
        }
    }

    private HymnDirectory createHymnDirectoryObj() {
        HymnDirectory hymnDirectory = new HymnDirectory();
        hymnDirectory.setId(data.getExtra().getId());
        hymnDirectory.setTitle(data.getExtra().getTitle());
        hymnDirectory.setYoutubeVideo(data.getExtra().getYoutubeVideo());
        return hymnDirectory;
    }

    private Stream createTvObj() {
        Stream stream = new Stream();
        // The id arrives as a string, and parseInt throws NumberFormatException unless it is a
        // plain integer: "12" gives 12, but "12a" throws.
        stream.setId(Integer.parseInt(data.getExtra().getId()));
        stream.setTitle(data.getExtra().getChannelTitle());
        stream.setLogo(data.getExtra().getChannelLogo());
        stream.setType(data.getExtra().getChannelType());
        // Both youtubeid and streamUrl are set, but the players started in onViewClicked receive
        // streamUrl.
        stream.setYoutubeid(data.getExtra().getYoutubeVideo());
        stream.setStreamUrl(data.getExtra().getChannelStream());
        return stream;
    }

    /**
     * Copies the extra's fields one to one into a new Radio, with no field transformed.
     */
    private us.briravio.models.Radio createRadioObj() {
        us.briravio.models.Radio radioModel = new us.briravio.models.Radio();
        radioModel.setId(data.getExtra().getId());
        radioModel.setTitle(data.getExtra().getTitle());
        radioModel.setArabicTitle(data.getExtra().getArabicTitle());
        radioModel.setUrl(data.getExtra().getUrl());
        radioModel.setImageUrl(data.getExtra().getImage_url());
        radioModel.setLanguage(data.getExtra().getLanguage());
        radioModel.setRecentTrackJS(data.getExtra().getRecentUrl());
        radioModel.setDemandJS(data.getExtra().getDemandUrl());
        radioModel.setRequestJS(data.getExtra().getRequestUrl());
        radioModel.setDemandAPIUser(data.getExtra().getDemandApiUser());
        radioModel.setRequestAPIUser(data.getExtra().getRequestApiUser());
        radioModel.setStreamInfoURL(data.getExtra().getStreamInfoUrl());
        radioModel.setTrackImageURL(data.getExtra().getTrackImageUrl());
        radioModel.setType(data.getExtra().getType());
        return radioModel;
    }

    @OnClick({R.id.backbtn, R.id.action_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backbtn:
                finish();
                break;
            case R.id.action_btn:
                // Types not listed fall to default and do nothing, so the screen stays open.
                switch (data.getNotificationType()) {
                    case "radio":
                        us.briravio.models.Radio radio = createRadioObj();
                        // The radio is committed under selectedRadio before
                        // EnglishRadio_MainActivity starts, the same handoff AllRadiosActivity
                        // uses.
                        ObjectCache objectCache = ObjectCache.getInstance(BackendNotifDetailActivity.this);
                        objectCache.putObject("selectedRadio", radio);
                        objectCache.commit();
                        startActivity(new Intent(this, EnglishRadio_MainActivity.class));
                        break;
                    case "hymn":
                        HymnDirectory hymnDirectory = createHymnDirectoryObj();
                        startActivity(new Intent(this, HymnsActivity_.class)
                                .putExtra("hymndirectory", GSON.toJson(hymnDirectory)));
                        break;
                    case "tv":
                    // tv, learncopticbible and movie share one path. The stream's own type, not
                    // the notification's, picks the player, and any other stream type starts
                    // nothing.
                    case "learncopticbible":
                    case "movie":
                        Stream stream = createTvObj();
                        switch (stream.getType()) {
                            case "livestream":
                                Intent liveIntent = new Intent(this, LiveStreamActivity.class);
                                // The live stream screen receives the stream URL under the key
                                // videoid.
                                liveIntent.putExtra("videoid", stream.getStreamUrl());
                                startActivity(liveIntent);
                                break;
                            case "livetv":
                                Intent playerIntent = new Intent(this, MediaPlayerActivity.class);
                                playerIntent.putExtra("url", stream.getStreamUrl());
                                startActivity(playerIntent);
                                break;
                            case "youtube":
                                Intent youtubeIntent = new Intent(this, YoutubeVideoPlayerActivity.class);
                                // The stream URL, not youtubeid, is sent as videoid, and the whole
                                // Stream goes along as JSON under object.
                                youtubeIntent.putExtra("videoid", stream.getStreamUrl());
                                youtubeIntent.putExtra("object", new Gson().toJson(stream));
                                startActivity(youtubeIntent);
                                break;
                        }
                        break;
                    case "new":
                        NewsDetailActivity_.intent(this).extra("newsId", data.getExtra().getId()).start();
                        break;
                    case "sermon":
                        Gson gson = new Gson();
                        try {
                            JSONArray jsonArray = new JSONArray();
                            // getExtras is parsed as a JSON object. Malformed JSON or a missing
                            // title or path key throws JSONException, and the catch then skips
                            // opening the sermon screen.
                            JSONObject jsonObject = new JSONObject(data.getExtras());
                            jsonArray.put(jsonObject);
                            String sermonTitle = jsonObject.getString("title");
                            String sermonLink = jsonObject.getString("path");

                            List<Sermon> sermons = new ArrayList<>();
                            // The notification becomes a one-item list, sent as JSON under
                            // sermons, with id "0" and the flag false.
                            sermons.add(new Sermon("0", sermonTitle, sermonLink, false));
                            /* Start sermon activity */
                            Intent sermonIntent = new Intent(BackendNotifDetailActivity.this, SermonsActivity_.class);
                            sermonIntent.putExtra("sermons", gson.toJson(sermons));
                            startActivity(sermonIntent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "dailycontemplation":
                    case "dailysynexarium":
                    case "dailykatemaros":
                    case "dailyverse":
                        // All four daily types open the same DailyBreads screen with no extras.
                        startActivity(new Intent(BackendNotifDetailActivity.this, DailyBreads.class));
                        break;
                    case "learnhymn":
                        Intent hymnIntent = new Intent(BackendNotifDetailActivity.this, DisplayHymnMap.class);
                        try {
                            // Links are joined with tildes and the last tilde is cut off:
                            // ["a","b"] builds "a~b~" and sends "a~b". An empty list leaves the
                            // string empty, so no hymn_link extra is added. A null list throws
                            // inside the try and is swallowed, with the same result.
                            List<String> links = data.getExtra().getMapLinks();
                            String outString = "";
                            for (String s : links) {
                                outString += s + "~";
                            }
                            if (!TextUtils.isEmpty(outString))
                                hymnIntent.putExtra("hymn_link", outString.substring(0, outString.length() - 1));
                        } catch (Exception e) {
                            // do nothing
                        }
                        // These two extras are added even when hymn_link was skipped.
                        hymnIntent.putExtra("hymn_youtube_link", data.getExtra().getVideoLink());
                        hymnIntent.putExtra("hymn_title", data.getExtra().getHymnName());
                        startActivity(hymnIntent);
                        break;
                    default:
                        /* do nothing */
                }
                break;
        }
    }
}
