/*
 * Builds the player screen for the station stored under "selectedRadio" in ObjectCache. It shows
 * the station's image, or a web view that runs the station's track-image script, and polls the
 * stream info URL every 15 seconds to show the song title. Its buttons start, restart or stop
 * MusicPlayerNewService. A time picker turns a chosen time into an alarm set through
 * ScheduleClient. The ScheduleClient binding and the polling timer are both created in
 * onCreateView and released in onDestroyView, so those two methods must stay paired.
 */
package us.briravio.fragments;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Random;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import us.briravio.MusicPlayerNewService;
import us.briravio.R;
import us.briravio.alarm.ScheduleClient;
import us.briravio.models.Radio;
import us.briravio.utils.ObjectCache;

public class EnglishRadioFragment extends Fragment implements View.OnClickListener {

    private Intent radioService = null;
    private TextView songTitle = null;
    ImageButton play;
    private Radio radio;
    /**
     * Created and started in onCreateView and cancelled in onDestroyView; it drives the title
     * polling.
     */
    private CountDownTimer mCountDownTimer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_arabic_radio_layout, container, false);
        // Bound here because setAlarm calls into scheduleClient later, and onDestroyView unbinds
        // it.
        scheduleClient = new ScheduleClient(getActivity());
        scheduleClient.doBindService();

        // The station must already be cached under this key, since radio is dereferenced below
        // without a null check; the other station fragments read the same key.
        radio = ObjectCache.getInstance(getContext()).getObject("selectedRadio", Radio.class);

        play = v.findViewById(R.id.arabic_radio_play_button);
        ImageView image = v.findViewById(R.id.radio_image);
        play.setOnClickListener(this);
        v.findViewById(R.id.arabic_radio_stop_button).setOnClickListener(this);
        v.findViewById(R.id.alarm).setOnClickListener(this);

        WebView webview = v.findViewById(R.id.radio_webview);
        webview.getSettings().setJavaScriptEnabled(true);

        // Exactly one of the two views stays visible: with an image URL the web view is hidden and
        // Picasso fills the ImageView, otherwise the ImageView is hidden and the web view shows
        // the track image.
        if (!TextUtils.isEmpty(radio.imageUrl)) {
            webview.setVisibility(View.GONE);
            Picasso.with(getContext())
                    .load(radio.imageUrl).fit().into(image);
        } else
            image.setVisibility(View.GONE);

        // The page is an img whose id carries radio.recentAPIUser, followed by a script tag
        // loading radio.trackImageURL; JavaScript is enabled above so that script can run.
        String html = "<img height='100%' width='100%' id=\"cc_strinfo_trackimageurl_" + radio.recentAPIUser + "\" class=\"cc_streaminfo\" />";
        String script = "<script language=\"javascript\" type=\"text/javascript\" src=\"" + radio.trackImageURL + "\"></script>";
        html += script;
        webview.loadDataWithBaseURL("x-data://base", html, "text/html", "UTF-8", null);
        // Transparent, so the layout shows through behind the page.
        webview.setBackgroundColor(Color.TRANSPARENT);
        songTitle = v.findViewById(R.id.radio_song_textview);

        // Refresh the song title every 15 seconds
        mCountDownTimer = new CountDownTimer(Long.MAX_VALUE, 15000) {
            @Override
            public void onTick(long l) {
                // Each tick starts a fresh task, because getSongTitle does blocking network I/O
                // that must stay off the main thread.
                new getTitleAsync().execute("");
            }

            @Override
            public void onFinish() {
                Log.d("test", "Timer last tick");
                start();
            }
        }.start();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without the cancel, ticks would keep firing after the view is gone and keep writing
        // titles into the old TextView.
        mCountDownTimer.cancel();
        scheduleClient.doUnbindService();
    }

    /**
     * Runs a blocking GET on radio.streamInfoURL and returns the whole response body as the title.
     * BasicResponseHandler throws for a status of 300 or more, and any exception, network ones
     * included, ends in the fixed fallback text. getTitleAsync calls it on a worker thread.
     */
    public String getSongTitle() {
        HttpClient httpclient = new DefaultHttpClient();
        try {

            HttpGet httpGet = new HttpGet(radio.streamInfoURL);

            // Response handler
            ResponseHandler<String> rh = new BasicResponseHandler();

            // execute the request
            return httpclient.execute(httpGet, rh);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "No song title found.";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arabic_radio_play_button:
                // Tapping play while the service is already playing this station's URL does
                // nothing.
                if (MusicPlayerNewService.getInstance() != null &&!TextUtils.isEmpty(MusicPlayerNewService.getInstance().getCurrentStream()) &&  MusicPlayerNewService.getInstance().getCurrentStream().equals(radio.url)&&MusicPlayerNewService.getInstance().isPlaying())
                    break;
                // When a service instance exists it is stopped and started again with this
                // station's URL under "yayinurl" and its title under "yayinadi".
                if (MusicPlayerNewService.getInstance() != null) {
                    MusicPlayerNewService.getInstance().stopSelf();
                    Intent intent = new Intent(getActivity(), MusicPlayerNewService.class);

                    intent.putExtra("yayinurl", radio.url);
                    intent.putExtra("yayinadi", radio.title);
                    try {
                        if (getActivity() != null) {
                            // From Android O onward a service started this way must be a
                            // foreground one, so startForegroundService is used there.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                getActivity().startForegroundService(intent);
                            } else {
                                // Pre-O behavior.
                                getActivity().startService(intent);
                            }
                        }
                    } catch (Exception e) {

                    }
                } else if (MusicPlayerNewService.getInstance() != null) {

                    if (MusicPlayerNewService.getInstance()!=null &&MusicPlayerNewService.getInstance().getCurrentStream().equals(radio.url) && !MusicPlayerNewService.getInstance().isPlaying())
                        MusicPlayerNewService.getInstance().pauseRadio();
                } else {
                    // With no running instance the service is started fresh, with the same two
                    // extras as above.
                    Intent intent = new Intent(getActivity(), MusicPlayerNewService.class);

                    intent.putExtra("yayinurl", radio.url);

                    intent.putExtra("yayinadi", radio.title);

                    try {
                        if (getActivity() != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                getActivity().startForegroundService(intent);
                            } else {
                                // Pre-O behavior.
                                getActivity().startService(intent);
                            }
                        }
                    } catch (Exception e) {

                    }
                }


                break;
            case R.id.arabic_radio_stop_button:
                if (MusicPlayerNewService.getInstance() != null) {
                    MusicPlayerNewService.getInstance().stopSelf();
                }
                break;
            case R.id.alarm:
                // true asks for a 24-hour picker.
                openTimePickerDialog(true);
                break;


        }
    }

    /**
     * doInBackground fetches the title on a worker thread, and onPostExecute writes it to
     * songTitle on the UI thread.
     */
    private class getTitleAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return getSongTitle();
        }

        @Override
        protected void onPostExecute(String s) {
            songTitle.setText(s);
        }
    }

    private ScheduleClient scheduleClient;
    /**
     * Puts the picked hour and minute on today's date, moves the result to tomorrow unless it is
     * later than now, then formats it as "H:mm". Minutes below 10 get a leading zero and hours do
     * not, so 7:05 gives "7:05" and 14:30 gives "14:30".
     */
    TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
// set time as calendar
            Calendar now = Calendar.getInstance();
            Calendar c = (Calendar) now.clone();
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // Move calendar to tomorrow
            if (c.compareTo(now) <= 0) {
                c.add(Calendar.DATE, 1);
            }
            if (c.getTime().getMinutes() < 10) {
                starttime = String.valueOf(c.getTime().getHours()) + ":0" + String.valueOf(c.getTime().getMinutes());
            } else {
                starttime = String.valueOf(c.getTime().getHours()) + ":" + String.valueOf(c.getTime().getMinutes());
            }
            // Only the "H:mm" string reaches setAlarm, which parses it back onto today's date, or
            // tomorrow's when that time has passed.
            setAlarm(starttime);
        }

    };
    /**
     * Holds the last string built in onTimeSet.
     */
    private String starttime = "";

    /**
     * The dialog opens at the current hour and minute, and onTimeSetListener receives the choice.
     */
    private void openTimePickerDialog(boolean is24r) {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                getActivity(), onTimeSetListener, calendar
                .get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24r);

        timePickerDialog.setTitle("Alarm:wake up with christian songs");
        timePickerDialog.show();

    }

    /**
     * Expects "H:mm". Without a colon, parts[1] throws, and a part that is not a number makes
     * Integer.valueOf throw. Seconds are zeroed here but milliseconds are not. If it is 08:00 now,
     * "7:05" is already past today, so the alarm lands at 07:05 tomorrow.
     */
    public void setAlarm(String stime) {
        Calendar calendar = Calendar.getInstance();
        String[] parts = stime.split(":");
        String hour = parts[0];
        String minute = parts[1];
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
        calendar.set(Calendar.MINUTE, Integer.valueOf(minute));
        calendar.set(Calendar.SECOND, 0);
        if (calendar.before(Calendar.getInstance())) calendar.add(Calendar.DATE, 1); // a time already past today rings tomorrow
        // Generate a random request id.
        Random rand = new Random();
        int requestId = rand.nextInt();
        // The alarm text is the fixed title, a "-" and the station URL joined together.
        scheduleClient.setAlarmForNotification(calendar, "Alarm:wake up with christian songs" + "-" + radio.url, 201, 0);
    }
}
