/*
 * Plays one YouTube video from a Stream and offers its attached PDF for download. onCreate reads
 * the video id and the JSON-encoded Stream from the Intent, shows a progress dialog and starts
 * player initialization with this activity as the listener. On success the player gets two
 * listener fields and cues the video. The state listener closes the dialog once the video loads,
 * starts, ends or errors, or an ad begins. On initialization failure the dialog is closed and a
 * warning is shown whose confirm button finishes the activity.
 */
package us.briravio.stream;

import android.app.DownloadManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;

import java.io.File;

import us.briravio.R;
import us.briravio.models.Stream;

public class YoutubeVideoPlayerActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {
    /**
     * Key passed to YouTubePlayerView.initialize; the outcome arrives in the two
     * OnInitializedListener methods below.
     */
    public static String API_KEY = "YOUR_YOUTUBE_API_KEY";
    public  String VIDEO_ID;
    public  String VIDEO_TITLE;
    SweetAlertDialog pDialog;
    TextView pdf,pdftitle;
    Stream stream;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtubevideoplayer);
        VIDEO_ID = getIntent().getExtras().getString("videoid");
        // The "object" extra must hold a JSON Stream, since stream.pdf is read just below.
        stream = new Gson().fromJson(getIntent().getExtras().getString("object"),Stream.class);
        pdf =(TextView) findViewById(R.id.pdf);
        pdftitle =(TextView) findViewById(R.id.pdftitle);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        // Unlike the catalogue's dialog, this one can be cancelled, so the user can dismiss it
        // while the player loads.
        pDialog.setCancelable(true);

        YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_player);

        showProgressDialog(true);
        youTubeView.initialize(API_KEY, this);
        // A null or empty pdf hides both the button and its title, so the click handler below is
        // reachable only when a URL is present.
        if(stream.pdf == null || stream.pdf.equals("")){
            pdf.setVisibility(View.GONE);
            pdftitle.setVisibility(View.GONE);
        }else{
            pdf.setVisibility(View.VISIBLE);
            pdftitle.setVisibility(View.VISIBLE);
        }
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager downloadManager = (DownloadManager) YoutubeVideoPlayerActivity.this.getSystemService(DOWNLOAD_SERVICE);

                // Files go to a folder named after the app package at the root of external
                // storage; mkdir creates only that last folder.
                File downloadDir = new File(Environment.getExternalStorageDirectory(), getPackageName());
                if(!downloadDir.exists())
                    downloadDir.mkdir();
                Uri downloadUri = Uri.parse(stream.pdf);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                // The saved file is named after the URL's last path segment. For example, a URL
                // ending in /docs/guide.pdf is stored as guide.pdf in that folder.
                request.setDestinationUri(Uri.fromFile(new File(downloadDir, downloadUri.getLastPathSegment())));
                downloadManager.enqueue(request);
            }
        });

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,YouTubeInitializationResult errorReason) {
        showProgressDialog(false);

        // Confirming the warning finishes the activity, closing the player screen.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("An error occured")
                .setContentText("There should be a problem with internet connection")
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // Instance initializers set both listener fields at construction, so they are non-null by
        // the time initialization succeeds.
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);

        // Only a fresh player is cued; a restored player keeps the video it already had. cueVideo
        // prepares the video without starting playback.
        if (!wasRestored) {
            player.cueVideo(VIDEO_ID);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Any exception from show or dismiss is ignored, so callers never see a failure here.
     */
    public void showProgressDialog(final boolean show){
        try {
            if (!show)
                pDialog.dismiss();
            else
                pDialog.show();
        }catch(Exception e){}
    }
    /**
     * Every callback is empty, so this registered listener reacts to no playback event.
     */
    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onBuffering(boolean arg0) {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onPlaying() {
        }

        @Override
        public void onSeekTo(int arg0) {
        }

        @Override
        public void onStopped() {
        }

    };

    /**
     * Closes the progress dialog at the first sign that the player is ready or has stopped, while
     * onLoading leaves it up. Repeated dismissals go through showProgressDialog, which ignores any
     * exception.
     */
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onAdStarted() {
            showProgressDialog(false);
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason arg0) {
            showProgressDialog(false);

        }

        @Override
        public void onLoaded(String arg0) {
            showProgressDialog(false);

        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onVideoEnded() {
            showProgressDialog(false);

        }

        @Override
        public void onVideoStarted() {
            showProgressDialog(false);

        }
    };

}
