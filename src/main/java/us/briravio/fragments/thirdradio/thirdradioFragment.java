/*
 * Plays one fixed internet radio stream named "FM Radio" through MusicPlayerNewService, polls its
 * track title every 15 seconds into a TextView, shows cover art in a WebView, and schedules
 * wake-up alarms for the stream. It follows the same flow as taranimradioFragment, with a
 * different stream URL, display name, title query, cover-art script and alarm number. The
 * ScheduleClient and the timer are created in onCreateView and released in onDestroyView.
 */
package us.briravio.fragments.thirdradio;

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

public class thirdradioFragment extends Fragment implements  View.OnClickListener{
    private Intent radioService=null;
    private TextView songTitle=null;
    private ScheduleClient scheduleClient;
    public thirdradioFragment() {
        // Required empty public constructor

    }
    private String starttime="";
    private CountDownTimer cdt;
    /**
     * Builds an "H:mm" string from the picked time and passes it to setAlarm.
     */
    TimePickerDialog.OnTimeSetListener onTimeSetListener
            = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Calendar datetime = Calendar.getInstance();
            // Zeroing seconds and millis on the clone means picking the current minute counts as
            // past and schedules the alarm for tomorrow.
            Calendar c = (Calendar) datetime.clone();
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // Set the alarm's time
            if (c.compareTo(datetime) <= 0)
            {
                // Today Set time passed, count to tomorrow
                c.add(Calendar.DATE, 1);
            }
            // Pads only minutes below 10, so 9:07 becomes "9:07". setAlarm reads both parts as
            // integers.
            if(c.getTime().getMinutes()<10) {
                starttime=""+c.getTime().getHours()+":"+"0"+c.getTime().getMinutes();
            } else {
                starttime=""+c.getTime().getHours()+":"+""+c.getTime().getMinutes();
            }
            setAlarm(starttime);

        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View content=inflater.inflate(R.layout.new_arabic_radio_layout, container, false);
        // This binding is used by setAlarm and released in onDestroyView.
        scheduleClient = new ScheduleClient(getActivity());
        scheduleClient.doBindService();
        ImageButton b = (ImageButton) content.findViewById(R.id.arabic_radio_play_button);
        b.setOnClickListener(this);
        b = (ImageButton) content.findViewById(R.id.arabic_radio_stop_button);
        b.setOnClickListener(this);
        b = (ImageButton) content.findViewById(R.id.alarm);
        b.setOnClickListener(this);
        WebView wv=(WebView)content.findViewById(R.id.radio_webview);
        wv.getSettings().setJavaScriptEnabled(true);
        StringBuilder data = new StringBuilder();
        data.append("<img height='100%' width='100%' id=\"cc_strinfo_trackimageurl_lukpvqwo\" class=\"cc_streaminfo\" alt=\"\">");
        data.append("<script language=\"javascript\" type=\"text/javascript\" src=\"https://cent4.serverhostingcenter.com:2199/system/streaminfo.js\"></script>");
        wv.loadDataWithBaseURL("x-data://base", data.toString(), "text/html", "UTF-8", null);
        wv.setBackgroundColor(Color.TRANSPARENT);
        songTitle=(TextView)content.findViewById(R.id.radio_song_textview);

        // The 15000 ms interval sets the title refresh rate. The near-infinite duration plus the
        // restart in onFinish keeps polling for as long as the view lives.
        cdt=new CountDownTimer(Long.MAX_VALUE, 15000) {
            @Override
            public void onFinish() {
                Log.d("test","Timer last tick");
                start();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                new getTitleAsync().execute("");
            }

        };
        cdt.start();
        return content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops new ticks, so no further title tasks start after the view is destroyed.
        cdt.cancel();
        scheduleClient.doUnbindService();
    }
    /**
     * Runs a blocking network call and must not be called on the main thread. Any failure returns
     * the fallback text instead of throwing.
     */
    public String getSongTitle(){
        HttpClient httpClient = new DefaultHttpClient();
        try{
            String url="http://radio.example/Products/Radio_Scripts/getStreamInfo.php?command=copt4gfm_track_title";
            HttpGet httpGet=new HttpGet(url);
            ResponseHandler<String> responseHandler=new BasicResponseHandler();
            return httpClient.execute(httpGet, responseHandler);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "No song title found.";
    }
    /**
     * Fetches the title in the background and sets it on songTitle on the main thread.
     */
    private class getTitleAsync extends AsyncTask<String,Void,String> {
        @Override
        protected String doInBackground(String... params) {
            return getSongTitle();
        }

        @Override
        protected void onPostExecute(String s) {
            songTitle.setText(s);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.arabic_radio_play_button:


                // A tap while this stream is already playing is ignored.
                if(MusicPlayerNewService.getInstance()!=null&&(MusicPlayerNewService.getInstance().getCurrentStream().equals("http://203.0.113.20:6924/stream"))){
                    break;
                }

                // Restarts the service on this stream when it is playing something else. The
                // extras carry the URL and the display name.
                if(MusicPlayerNewService.getInstance()!=null){
                    MusicPlayerNewService.getInstance().stopSelf();
                    Intent radioService = new Intent(getActivity(), MusicPlayerNewService.class);
                    radioService.putExtra("yayinurl","http://203.0.113.20:6924/stream");
                    radioService.putExtra("yayinadi","FM Radio");

                    try{
                        if(getActivity()!=null) {
                            // API 26 and later need a foreground-service start. Start failures are
                            // caught and produce no feedback.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                getActivity().startForegroundService(radioService);
                            } else {
                                getActivity().startService(radioService);
                            }
                        }
                    }catch (Exception e){

                    }
                }else if(MusicPlayerNewService.getInstance()==null){
                    // Starts the service when none is running.
                    Intent radioService = new Intent(getActivity(), MusicPlayerNewService.class);
                    radioService.putExtra("yayinurl","http://203.0.113.20:6924/stream");
                    radioService.putExtra("yayinadi","FM Radio");

                    try{
                        if(getActivity()!=null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                getActivity().startForegroundService(radioService);
                            } else {
                                getActivity().startService(radioService);
                            }
                        }
                    }catch (Exception e){

                    }
                }
                break;
            case R.id.arabic_radio_stop_button:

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
     * Opens a 24-hour picker set to the current time, and its result goes to onTimeSetListener.
     */
    private void openTimePickerDialog(boolean is24r) {
        Calendar calendar = Calendar.getInstance();

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                getActivity(),
                onTimeSetListener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                is24r);

        timePickerDialog.setTitle("Alarm:wake up with christian songs منبه تصحي علي موسيقي مسيحيه هادئه");
        timePickerDialog.show();
    }

    /**
     * Parses "H:mm" and moves a time already past today to tomorrow, then registers the alarm. A
     * string without a colon or with non-numeric parts throws.
     */
    public void setAlarm(String value) {
        Calendar c = Calendar.getInstance();
        String[] split = value.split(":");
        String hour=split[0];
        String minute=split[1];
        c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
        c.set(Calendar.MINUTE, Integer.valueOf(minute));
        c.set(Calendar.SECOND, 0);
        if (c.before(Calendar.getInstance())) c.add(Calendar.DATE, 1); // a time already past today rings tomorrow
        Random r = new Random();
        int i = r.nextInt();
        // Alarm number 101 is passed here, while taranimradioFragment passes 105.
        scheduleClient.setAlarmForNotification(c, "Alarm:wake up with christian songs/n" +
                "منبه تصحي علي موسيقي مسيحيه هادئه"+"-http://203.0.113.20:6924/stream",101,0);
    }
}
