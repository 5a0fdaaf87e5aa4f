/*
 * Arabic radio screen. Play and stop buttons control the shared MusicPlayerNewService instance,
 * and a WebView shows cover art through a remote stream-info script. A repeating timer fetches the
 * current song title over HTTP on a background thread and writes it to a TextView. The alarm
 * button opens a time picker whose choice is turned into a calendar time and scheduled through a
 * ScheduleClient. The client is bound in onCreateView and unbound in onDestroyView, where the
 * title timer is also cancelled, so both last as long as the view.
 */
package us.briravio.fragments;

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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import us.briravio.MusicPlayerNewService;
import us.briravio.R;
import us.briravio.alarm.ScheduleClient;

public class ArabicRadioFragment extends Fragment implements View.OnClickListener {

    private Intent radioService=null;

    private TextView songTitle=null;
    /**
     * Bound in onCreateView and unbound in onDestroyView, and setAlarm relies on it being bound in
     * between.
     */
    private ScheduleClient scheduleClient;

    /**
     * Holds the picked time as "H:MM" text, which onTimeSet writes and passes straight to
     * setAlarm.
     */
    private String starttime="";
    private CountDownTimer titleTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.new_arabic_radio_layout, container, false);


        // Create a new service client and bind our activity to this service
        scheduleClient = new ScheduleClient(getActivity());
        scheduleClient.doBindService();

        ImageButton playButton = (ImageButton) view.findViewById(R.id.arabic_radio_play_button);
        playButton.setOnClickListener(this);
        ImageButton stopButton = (ImageButton) view.findViewById(R.id.arabic_radio_stop_button);
        stopButton.setOnClickListener(this);
        ImageButton alarmButton = (ImageButton) view.findViewById(R.id.alarm);
        alarmButton.setOnClickListener(this);

        // JavaScript is enabled so the remote script in the page can run, and the page is an img
        // element plus that script tag.
        WebView coverWebview = (WebView) view.findViewById(R.id.radio_webview);
        coverWebview.getSettings().setJavaScriptEnabled(true);
        String cover = "<img "+
                "height=\'100%\' " +
                "width=\'100%\' " +
                "id=\"cc_strinfo_trackimageurl_dxtyyoie\" "  +
                "class=\"cc_streaminfo\" "+
                "alt=\"\"" + ">" ;
        cover += "<script language=\"javascript\" type=\"text/javascript\" src=\"https://cast9.directhostingcenter.com:2199/system/streaminfo.js\"></script>" ;

        coverWebview.loadDataWithBaseURL("x-data://base", cover, "text/html", "UTF-8", null);
        coverWebview.setBackgroundColor(Color.TRANSPARENT);

        songTitle=(TextView)view.findViewById(R.id.radio_song_textview);

        // Long.MAX_VALUE as the total makes the timer tick every 15 seconds for as long as the
        // view exists, and onTick starts a new AsyncTask each time so the network call stays off
        // the main thread.
        titleTimer = new CountDownTimer(Long.MAX_VALUE,15000) {
            @Override
            public void onTick(long l) {
                new getTitleAsync().execute("");
            }

            @Override
            public void onFinish() {
                Log.d("test","Timer last tick");
                // Restarts the timer if it ever finishes, keeping the title refresh going.
                start();
            }
        }.start();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the title timer so no further fetches start once the view is gone.
        titleTimer.cancel();
        scheduleClient.doUnbindService();
    }

    /**
     * Runs getSongTitle on a background thread and sets the result on the UI thread in
     * onPostExecute.
     */
    private class getTitleAsync extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... strings)
        {
            return getSongTitle();

        }

        @Override
        protected void onPostExecute(String title) {

            songTitle.setText(title);
        }
    }

    /**
     * Blocking HTTP GET that returns the response body as the title. BasicResponseHandler throws
     * for statuses of 300 or above, and that failure, like any other, yields the fixed fallback
     * text instead of an exception.
     */
    public String getSongTitle(){

        HttpClient httpClient=new DefaultHttpClient();
        String title="";
        HttpGet httpGet=new HttpGet("http://app-data.example/Products/Radio_Scripts/getStreamInfo.php?command=arabic_track_title");
        try {
            title=httpClient.execute(httpGet,new BasicResponseHandler());
        } catch (Exception e) {
            e.printStackTrace();
            return "No song title found.";
        }

        return title;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.arabic_radio_play_button:
                // If the service is already playing this stream, pressing play does nothing.
                if(MusicPlayerNewService.getInstance()!=null&&MusicPlayerNewService.getInstance().getCurrentStream().equals("http://203.0.113.10:8980")){
                    break;
                }

                // A running service playing another stream is stopped first, and then the service
                // is started again with this stream's address and display name as extras.
                if(MusicPlayerNewService.getInstance()!=null){
                    MusicPlayerNewService.getInstance().stopSelf();
                    final Intent radioIntent = new Intent(getActivity(), MusicPlayerNewService.class);
                    radioIntent.putExtra("yayinurl","http://203.0.113.10:8980");
                    radioIntent.putExtra("yayinadi","Arabic Radio");
                    try {
                        if(getActivity()!=null)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                getActivity().startForegroundService(radioIntent);
                            } else {
                                getActivity().startService(radioIntent);
                            }
                    }catch (Exception e){

                    }

                }else if(MusicPlayerNewService.getInstance()==null){

                    final Intent radioIntent = new Intent(getActivity(), MusicPlayerNewService.class);
                    radioIntent.putExtra("yayinurl","http://203.0.113.10:8980");
                    radioIntent.putExtra("yayinadi","Arabic Radio");
                    try {
                        if(getActivity()!=null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                getActivity().startForegroundService(radioIntent);
                            } else {
                                getActivity().startService(radioIntent);
                            }
                        }
                    }catch (Exception e){

                    }

                }
                break;
            case R.id.arabic_radio_stop_button:
                // Stop only acts when a service instance exists.
                if(MusicPlayerNewService.getInstance()!=null){
                    MusicPlayerNewService.getInstance().stopSelf();
                }

                break;
            case R.id.alarm:
                openTimePickerDialog(true);
                break;
        }


    }

    /**
     * Turns the picked hour and minute into the next future occurrence and formats it for
     * setAlarm.
     */
    TimePickerDialog.OnTimeSetListener onTimeSetListener
            = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay,
                              int minute) {
            Calendar calNow = Calendar.getInstance();
            Calendar calSet = (Calendar) calNow.clone();

            calSet.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calSet.set(Calendar.MINUTE, minute);
            calSet.set(Calendar.SECOND, 0);
            calSet.set(Calendar.MILLISECOND, 0);

            // A time equal to or before now moves to the next day, so picking the current minute
            // schedules for tomorrow.
            if(calSet.compareTo(calNow) <= 0){
                //Today Set time passed, count to tomorrow
                calSet.add(Calendar.DATE, 1);
            }

            // Pads minutes below 10 with a leading zero, so 7 and 5 become "7:05" rather than
            // "7:5".
            if(calSet.getTime().getMinutes()<10){
                starttime = String.valueOf(calSet.getTime().getHours()) + ":"+ "0" + String.valueOf(calSet.getTime().getMinutes());
            }else {
                starttime = String.valueOf(calSet.getTime().getHours()) + ":" + String.valueOf(calSet.getTime().getMinutes());

            }
            setAlarm(starttime);
        }
    };

    /**
     * The dialog opens at the current hour and minute, and is24r selects the 24-hour picker.
     */
    private void openTimePickerDialog(boolean is24r){
        Calendar calendar = Calendar.getInstance();

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                getActivity(),
                onTimeSetListener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                is24r);
        timePickerDialog.setTitle("المنبه: تصحي علي ترانيم و تآملات");
        timePickerDialog.show();
    }

    /**
     * Expects "H:MM" text, which is split on ':' and parsed back to numbers, so "7:05" gives hour
     * 7 and minute 5. Seconds are zeroed but milliseconds are not, which affects the before-now
     * check only by milliseconds.
     */
    public void setAlarm(String date) {
        Calendar calendar = Calendar.getInstance();

        String[] settime = date.split(":");
        String mSettimehour = settime[0];
        String mSettimemin = settime[1];

        /// Set the alarm for a particular time

        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(mSettimehour));
        calendar.set(Calendar.MINUTE, Integer.valueOf(mSettimemin));
        calendar.set(Calendar.SECOND, 0);
        if (calendar.before(Calendar.getInstance())) calendar.add(Calendar.DATE, 1); // a time already past today rings tomorrow
        Random r = new Random();
        int mRandomNumber = r.nextInt();

        // The alarm id combines a label with the stream address.
        String idVar = "Coptic Arabic Radio-"+"http://203.0.113.10:8980";

        scheduleClient.setAlarmForNotification(calendar, idVar,301,0 );
    }


}
