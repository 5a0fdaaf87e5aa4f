/*
 * Plays one fixed kids radio stream through MusicPlayerNewService, shows the current track title,
 * and lets the user schedule a wake-up alarm. onCreateView binds the ScheduleClient, wires the
 * play, stop and alarm buttons to onClick, loads a small HTML page with a remote streaminfo script
 * into a WebView, and starts a CountDownTimer. Each tick launches getTitleAsync, which runs the
 * blocking getSongTitle on a worker thread and writes the result into songTitle on the main
 * thread. The alarm path runs onClick, then openTimePickerDialog, then onTimeSetListener, then
 * setAlarm, then scheduleClient. onDestroyView undoes the bind and the timer started in
 * onCreateView.
 */
package us.briravio.fragments.kidsradio;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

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

public class kidsradioFragment extends Fragment implements View.OnClickListener {


    private Intent radioService = null;
    /**
     * Bound in onCreateView and unbound in onDestroyView; setAlarm relies on it while the view
     * exists.
     */
    private ScheduleClient scheduleClient;
    private TextView songTitle = null;
    /**
     * Last picked alarm time as "H:mm" text, written by onTimeSetListener and parsed back by
     * setAlarm.
     */
    private String starttime = "";
    private CountDownTimer timer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.new_arabic_radio_layout, container, false);


        // Each created view binds anew, paired with doUnbindService in onDestroyView.
        scheduleClient = new ScheduleClient(getActivity());
        scheduleClient.doBindService();

        ImageButton startButton = (ImageButton) root.findViewById(R.id.arabic_radio_play_button);
        startButton.setOnClickListener(this);

        ImageButton stopButton = (ImageButton) root.findViewById(R.id.arabic_radio_stop_button);
        stopButton.setOnClickListener(this);

        ImageButton alarm = (ImageButton) root.findViewById(R.id.alarm);
        alarm.setOnClickListener(this);

        WebView webView = (WebView) root.findViewById(R.id.radio_webview);
        // JavaScript must be on, or the script tag added below would not run and only the empty
        // image would show.
        webView.getSettings().setJavaScriptEnabled(true);

        String html = "<img height='100%' width='100%' id=\"cc_strinfo_trackimageurl_exampleuser\" class=\"cc_streaminfo\" alt=\"\">";
        html += "<script language=\"javascript\" type=\"text/javascript\" src=\"https://cast9.directhostingcenter.com:2199/system/streaminfo.js\"></script>";

        // A non-null base URL gives the inline page an origin from which to fetch the external
        // https script; the transparent background lets the layout behind show through.
        webView.loadDataWithBaseURL("x-data://base", html, "text/html", "UTF-8", null);
        webView.setBackgroundColor(Color.TRANSPARENT);


        songTitle = (TextView) root.findViewById(R.id.radio_song_textview);

        // With Long.MAX_VALUE as the length and 15000 ms as the interval, onTick fires about every
        // 15 seconds for as long as the view lives, and the first tick comes right at start(), so
        // the title is fetched at once.
        timer = new CountDownTimer(Long.MAX_VALUE, 15000) {


            @Override
            public void onTick(long l) {
                // A new task is made on each tick because an AsyncTask instance can run only once;
                // the "" argument is ignored by doInBackground.
                getTitleAsync task = new getTitleAsync();
                task.execute("");

            }

            @Override
            public void onFinish() {
                Log.d("test", "Timer last tick");
                // Restarting in onFinish keeps the polling going past the end of the countdown.
                start();

            }
        };
        timer.start();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks from starting tasks that write into songTitle after the view is
        // gone.
        timer.cancel();
        scheduleClient.doUnbindService();
    }


    /**
     * Blocking HTTP GET, so it must run off the main thread, as getTitleAsync does. It returns the
     * response body as text, or the fallback text when the request throws.
     */
    public String getSongTitle() {
        // get the title of what song is currently playing

        String url = "http://streaminfo.example/Products/Radio_Scripts/getStreamInfo.php?command=kids";
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);

        // create a response handler
        ResponseHandler<String> responseHandler = new BasicResponseHandler();

        String response = "No song title found.";

        try {
            // BasicResponseHandler returns the body for a status below 300 and throws for others,
            // which ends in the catch below and keeps the fallback.
            response = httpClient.execute(httpget, responseHandler); // execute
            // get http
            // request
            // and
            // return
            // a
            // string
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arabic_radio_play_button:

                // If the service is already playing this stream, play does nothing, so a second
                // press doesn't restart playback; && keeps getCurrentStream from being called on a
                // null instance.
                if (MusicPlayerNewService.getInstance() != null && MusicPlayerNewService.getInstance().getCurrentStream().equals("http://203.0.113.10:12098/stream")) {
                    //do nothing


                } else {


                    if (MusicPlayerNewService.getInstance() != null) {
                        // A service on another stream is stopped, then started again with this
                        // stream's URL and display name in the "yayinurl" and "yayinadi" extras.
                        MusicPlayerNewService.getInstance().stopSelf();
                        Intent intent = new Intent(getActivity(), MusicPlayerNewService.class);
                        intent.putExtra("yayinurl", "http://203.0.113.10:12098/stream");
                        intent.putExtra("yayinadi", "BriraVio Kids");
                        try {
                            // getActivity() is null when the fragment is detached, and then
                            // nothing is started.
                            if (getActivity()!=null) {
                                // From API 26 on, a service started from the background must use
                                // startForegroundService.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    getActivity().startForegroundService(intent);
                                } else {
                                    getActivity().startService(intent);
                                }

                            }
                        }
                        catch(Exception ex)
                        {}

                    } else if (MusicPlayerNewService.getInstance() == null) {

                        // No running service, so start it fresh with the same extras as above.
                        Intent intent = new Intent(getActivity(), MusicPlayerNewService.class);
                        intent.putExtra("yayinurl", "http://203.0.113.10:12098/stream");
                        intent.putExtra("yayinadi", "BriraVio Kids");
                     try {
                         if (getActivity()!=null) {
                             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                 getActivity().startForegroundService(intent);
                             } else {
                                 getActivity().startService(intent);
                             }

                         }
                     }
                     catch(Exception ex)
                     {}
                    }
                }


                break;

            case R.id.alarm:
                // The picker always uses the 24-hour clock.
                openTimePickerDialog(true);

                break;
            case R.id.arabic_radio_stop_button:

                // Stop acts only when a service instance exists.
                if (MusicPlayerNewService.getInstance() != null) {
                    MusicPlayerNewService.getInstance().stopSelf();


                }



                break;

        }

    }

    /**
     * Turns the picked hour and minute into the next time they occur and passes it on as text. For
     * example, at 14:30 picking 9:05 gives today 9:05, which is already past, so it moves to
     * tomorrow; the minute 5 is under 10, so starttime becomes "9:05" (the hour is not padded).
     */
    TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int min) {
            Calendar calNow = Calendar.getInstance();
            Calendar calSet = (Calendar) calNow.clone();

            calSet.set(Calendar.HOUR_OF_DAY, hour);
            calSet.set(Calendar.MINUTE, min);
            calSet.set(Calendar.SECOND, 0);
            calSet.set(Calendar.MILLISECOND, 0);

            // Seconds and milliseconds are zeroed, so picking the current minute usually lands
            // before now and also moves to tomorrow.
            if (calSet.compareTo(calNow) <= 0) {
                //Today Set time passed, count to tomorrow
                calSet.add(Calendar.DATE, 1);
            }
            if (calSet.getTime().getMinutes() < 10) {
                starttime = String.valueOf(calSet.getTime().getHours()) + ":" + "0" + String.valueOf(calSet.getTime().getMinutes());
            } else {
                starttime = String.valueOf(calSet.getTime().getHours()) + ":" + String.valueOf(calSet.getTime().getMinutes());
            }
            // Only the text form goes on; setAlarm rebuilds the date from it.
            setAlarm(starttime);

        }
    };


    /**
     * Opens the picker preset to the current time; the chosen value arrives in onTimeSetListener.
     */
    private void openTimePickerDialog(boolean is24r) {
        Calendar calendar = Calendar.getInstance();

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                getActivity(),
                onTimeSetListener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                is24r);
        timePickerDialog.setTitle("Alarm:wake up with christian songs " + "منبه تصحي علي موسيقي مسيحيه هادئه");

        timePickerDialog.show();

    }


    public void setAlarm(String time) {


        //set alarm
        Calendar c = Calendar.getInstance();
        // Expects "H:mm". For example, "9:05" splits into "9" and "5". A string without ":" throws
        // ArrayIndexOutOfBoundsException, and non-digit parts throw NumberFormatException.
        String timesplit[] = time.split(":");
        String hour = timesplit[0];
        String minute = timesplit[1];
        c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
        c.set(Calendar.MINUTE, Integer.valueOf(minute));
        c.set(Calendar.SECOND, 0);
        if (c.before(Calendar.getInstance())) c.add(Calendar.DATE, 1); // a time already past today rings tomorrow
        Random random = new Random();
        int id = random.nextInt();

        // Ask our service to set an alarm for that date, this activity talks to the client that talks to the service
        scheduleClient.setAlarmForNotification(c, "Alarm:wake up with christian songs/n" + "منبه تصحي علي موسيقي مسيحيه هادئه" + "-" + "http://203.0.113.10:12098/stream", 104, 0);


    }

    /**
     * Fetches the current song title in the background and shows it.
     */

    private class getTitleAsync extends AsyncTask<String, Void, String> {
        /**
         * getSongTitle blocks on the network, so it runs here on the worker thread.
         */
        @Override
        protected String doInBackground(String... params) {


            return getSongTitle(); // result string for other method
        }

        @Override
        protected void onPostExecute(String result) {

            // onPostExecute runs on the main thread, so the TextView may be updated here.
            songTitle.setText(result);
        }
    }


}
