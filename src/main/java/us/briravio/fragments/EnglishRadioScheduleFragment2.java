/*
 * Inflates the shared schedule layout and returns it unchanged. Unlike the other schedule fragment
 * it fetches no schedule, starts no clock and sets no listeners, so the screen shows only what the
 * layout itself defines.
 */
package us.briravio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import uk.co.senab.photoview.PhotoViewAttacher;

import us.briravio.R;

public class EnglishRadioScheduleFragment2 extends Fragment {
    public PhotoViewAttacher photoViewAttacher = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.arabicradio_schedule, container, false);
        final TextView time_textview=view.findViewById(R.id.radio_time_textview);
        return view;
    }
}
