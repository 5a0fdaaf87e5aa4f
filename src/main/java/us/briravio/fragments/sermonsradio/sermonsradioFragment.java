/*
 * Radio screen: play and stop buttons drive MusicPlayerNewService, a WebView shows track art
 * through a remote script, and a text view gets the current title every 15 seconds. An alarm
 * button schedules a wake-up notification. onCreateView binds ScheduleClient and starts the title
 * timer, and onDestroyView cancels the timer and unbinds, so the two stay paired. Each tick starts
 * getTitleAsync, which fetches the title over HTTP off the main thread and posts it to the text
 * view. The alarm path runs from the time picker to onTimeSetListener, then starttime, then
 * setAlarm, then ScheduleClient.
 */
package us.briravio.fragments.sermonsradio;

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

public class sermonsradioFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound in onCreateView and unbound in onDestroyView; setAlarm needs it bound.
     */
    private ScheduleClient scheduleClient;
    private Intent radioService = null;
    private TextView songTitle = null;
    /**
     * Holds the picked time as "H:MM", e.g. "7:05"; setAlarm splits it on the colon.
     */
    private String starttime="";
    private CountDownTimer titleTimer;
    /**
     * Sets the picked hour and minute on a copy of now, with seconds and milliseconds zeroed. A
     * time not after now moves to the next day: at 08:30, picking 08:30 gives compareTo 0, so it
     * rolls to tomorrow.
     */
    TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay,int minute) {

            Calendar c = Calendar.getInstance();
            Calendar calendar = (Calendar)c.clone();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            if(calendar.compareTo(c)<=0){
                //Today Set time passed, count to tomorrow
                calendar.add(Calendar.DATE, 1);
            }

            // Only the minutes are padded: hour 7, minute 5 gives "7:05", and hour 14, minute 30
            // gives "14:30".
            if (calendar.getTime().getMinutes() < 10) {
                starttime = String.valueOf(calendar.getTime().getHours()) + ":0" + String.valueOf(calendar.getTime().getMinutes());
            }else
            {
                starttime = String.valueOf(calendar.getTime().getHours()) + ":" + String.valueOf(calendar.getTime().getMinutes());
            }
            setAlarm(starttime);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.new_arabic_radio_layout, container, false);

        scheduleClient = new ScheduleClient(getActivity());
        scheduleClient.doBindService();

        ((ImageButton) v.findViewById(R.id.arabic_radio_play_button)).setOnClickListener(this);
        ((ImageButton) v.findViewById(R.id.arabic_radio_stop_button)).setOnClickListener(this);

        ((ImageButton) v.findViewById(R.id.alarm)).setOnClickListener(this);

        // Setup widget
        WebView myWebView = (WebView) v.findViewById(R.id.radio_webview);
        // JavaScript must be on so the embedded script can fill the image element.
        myWebView.getSettings().setJavaScriptEnabled(true);
        String webData = "<img height='100%' width='100%' id=\"cc_strinfo_trackimageurl_jwpaqldd\" class=\"cc_streaminfo\" alt=\"\">"
                + "<script language=\"javascript\" type=\"text/javascript\" "
                + "src=\"https://cast9.directhostingcenter.com:2199/system/streaminfo.js\"></script>";
        myWebView.loadDataWithBaseURL("x-data://base", webData,
                "text/html", "UTF-8", null);
        myWebView.setBackgroundColor(Color.TRANSPARENT);


        songTitle = (TextView) v.findViewById(R.id.radio_song_textview);
        // With a total of Long.MAX_VALUE the countdown does not end in practice. It ticks every
        // 15000 ms, and each tick starts a new title fetch; onFinish restarts it if it ever ends.
        titleTimer = new CountDownTimer(Long.MAX_VALUE, 15000) {

            public void onTick(long millisUntilFinished) {
                getTitleAsync task = new getTitleAsync();
                task.execute("");
            }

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
        // Stops further ticks from starting title fetches once the view is gone.
        titleTimer.cancel();
        scheduleClient.doUnbindService();
    }

    /**
     * Blocking HTTP GET, so it must run off the main thread, as Android forbids network calls
     * there. BasicResponseHandler returns the body and throws on a non-2xx status; every exception
     * yields the fixed fallback text.
     */
    public String getSongTitle() {
        HttpClient httpclient = new DefaultHttpClient();
        String result = null;
        // Prepare a request object

        try {
            HttpGet httpget = new HttpGet(
                    "http://radio-host.example/scripts/getStreamInfo.php?command=sermons");
            ResponseHandler<String> responsehandler = new BasicResponseHandler();

            result = httpclient.execute(httpget, responsehandler);

        } catch (Exception e) {
            e.printStackTrace();
            result = "No song title found.";

        }

        return result;
    }

    @Override
    public void onClick(View v) {
        Intent servisbaslat;

        switch (v.getId()) {
            case R.id.alarm:
                openTimePickerDialog(true);
                break;

            case R.id.arabic_radio_play_button:
                // Play acts only when no service instance exists or it is on a different stream.
                // If it is already playing this stream, the tap does nothing.
                if (MusicPlayerNewService.getInstance() == null ||
                        !MusicPlayerNewService.getInstance().getCurrentStream().equals("http://203.0.113.10:12080/stream")  ) {
                    if (MusicPlayerNewService.getInstance() != null){
                        // A running instance on another stream is stopped first, then a fresh
                        // start carries this stream's URL and name as extras.
                        MusicPlayerNewService.getInstance().stopSelf();
                        servisbaslat = new Intent(getActivity(), MusicPlayerNewService.class);
                        servisbaslat.putExtra("yayinurl","http://203.0.113.10:12080/stream");
                        servisbaslat.putExtra("yayinadi", "Sermons Radio");
                        try {

                            // getActivity() is null once the fragment is detached, and then no
                            // start is attempted.
                            if (getActivity() != null) {
                                // From API 26 the service is started as a foreground service; the
                                // platform then requires it to call startForeground promptly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    getActivity().startForegroundService(servisbaslat);
                                }
                                else {
                                    getActivity().startService(servisbaslat);
                                }
                            }

                        }
                        catch (Exception e){};




                    }
                    else if (MusicPlayerNewService.getInstance() == null){
                        servisbaslat = new Intent(getActivity(), MusicPlayerNewService.class);
                        servisbaslat.putExtra("yayinurl","http://203.0.113.10:12080/stream");
                        servisbaslat.putExtra("yayinadi", "Sermons Radio");
                        try {
                            if (getActivity() != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    getActivity().startForegroundService(servisbaslat);
                                }
                                else {
                                    getActivity().startService(servisbaslat);
                                }
                            }

                        }
                        catch (Exception e){};

                    }
                }
                break;

            case R.id.arabic_radio_stop_button:

                // Stop does nothing when no service instance is running.
                if ( MusicPlayerNewService.getInstance() != null){
                    MusicPlayerNewService.getInstance().stopSelf();}

                break;

            default:
                break;

        }
    }


    /**
     * doInBackground runs getSongTitle on a worker thread; onPostExecute runs on the main thread,
     * where the text view may be updated.
     */
    private class getTitleAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            return getSongTitle();
        }

        @Override
        protected void onPostExecute(String result) {
            songTitle.setText(result);

        }
    }

    /**
     * Opens preset to the current time; onClick passes true, which asks for a 24-hour picker.
     */
    private void openTimePickerDialog(boolean is24r) {
        Calendar cal =Calendar.getInstance();
        TimePickerDialog tpd = new TimePickerDialog(getActivity(), onTimeSetListener,
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                is24r);
        tpd.setTitle("Alarm:wake up with christian songs "+ "منبه تصحي علي موسيقي مسيحيه هادئه");
        tpd.show();
    }

    /**
     * Parses the "H:MM" string into today's hour and minute with seconds zeroed, then hands the
     * calendar, the message text and the values 101 and 0 to ScheduleClient. Input must contain a
     * colon and numeric parts, which the listener's format guarantees.
     */
    public void setAlarm(String startT) {
        Calendar c = Calendar.getInstance();
        String[] Sarray = startT.split(":");
        String lHour = Sarray[0];
        String lMin = Sarray[1];
        c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(lHour));
        c.set(Calendar.MINUTE, Integer.valueOf(lMin));
        c.set(Calendar.SECOND, 0);
        if (c.before(Calendar.getInstance())) c.add(Calendar.DATE, 1); // a time already past today rings tomorrow

        Random generator = new Random();
        int i = generator.nextInt();
        scheduleClient.setAlarmForNotification(c,"Alarm:wake up with christian songs/n"+ "منبه تصحي علي موسيقي مسيحيه هادئه-http://203.0.113.10:12080/stream",
                101,0);
    }



}
