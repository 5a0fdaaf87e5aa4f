/*
 * Inflates the schedule layout and keeps a label showing the current time in the "Africa/Cairo"
 * zone. A CountDownTimer with a Long.MAX_VALUE duration ticks every 100 ms, and each tick computes
 * the time afresh with Joda-Time. The timer is created and started in onCreateView.
 */
package us.briravio.fragments.thirdradio;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

import uk.co.senab.photoview.PhotoViewAttacher;

import us.briravio.R;

public class thirdradioScheduleFragment extends Fragment{

    public thirdradioScheduleFragment() {
        // Required empty public constructor
    }

    public PhotoViewAttacher photoViewAttacher = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment

        View content = inflater.inflate(R.layout.arabicradio_schedule, container, false);
        final TextView time_textview=(TextView)content.findViewById(R.id.radio_time_textview);
CountDownTimer cdt= new CountDownTimer(Long.MAX_VALUE, 100) {
    @Override
    public void onFinish() {

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Joda-Time applies the zone's rules, including any daylight saving offset, so the
        // device's own zone does not affect the shown time.
        DateTimeZone timeZone = DateTimeZone.forID("Africa/Cairo");
        DateTime dateTime = new DateTime(timeZone);
        LocalTime localTime = dateTime.toLocalTime();
        // LocalTime.toString uses ISO format with milliseconds, so the label reads like "Cairo
        // Time: 14:05:09.120".
        String time = localTime.toString();
        time_textview.setText("Cairo Time: "+time);
    }
};
cdt.start();
        return content;
    }


}
