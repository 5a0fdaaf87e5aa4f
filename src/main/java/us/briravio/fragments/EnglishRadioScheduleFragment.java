/*
 * Shows a station's program schedule together with a live Los Angeles clock. getDates fetches a
 * JSON array of entries with "date" and "schedule", shows entry 0's schedule, and builds a dialog
 * listing the dates in reverse response order. The date button shows a "Wait" alert until that
 * dialog exists. A 100 ms timer keeps the clock text current until onDestroyView cancels it.
 */
package us.briravio.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.json.JSONArray;
import org.json.JSONObject;

import us.briravio.MyApp;
import us.briravio.R;
import us.briravio.models.Radio;
import us.briravio.utils.MyBaseAdapter;
import us.briravio.utils.ObjectCache;

public class EnglishRadioScheduleFragment extends Fragment {
    private Radio radio;
    TextView schedule;
    Button date_btn;
    Dialog dialog;
    JSONArray globalArray;
    /**
     * dateList and idList run in parallel: the k-th date in the dialog belongs to globalArray
     * index idList.get(k).
     */
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<Integer> idList = new ArrayList<>();
    /**
     * true for any language other than exactly "english", since equals is case-sensitive.
     */
    private boolean isArabic;
    private CountDownTimer mCountDownTimer;

    int counter = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.arabicradio_schedule, container, false);
        radio = ObjectCache.getInstance(getContext()).getObject("selectedRadio", Radio.class);
        final TextView time_textview = view.findViewById(R.id.radio_time_textview);
        // radio.language must not be null, as equals is called on it.
        if (radio.language.equals("english")) {
            isArabic = false;
        } else {
            isArabic = true;
        }
        schedule = view.findViewById(R.id.schedule_tv);
        date_btn = view.findViewById(R.id.date_btn);
        // Must run after isArabic is set, because the request URL depends on it.
        getDates();

        date_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dialog stays null until a response has built it, so taps before that, or after a
                // failed request, get an info alert instead.
                if (dialog == null) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle("Wait");
                    alertDialog.setMessage("Try again after schedule loaded");

                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    alertDialog.show();

                } else {

                    try {
                        dialog.show();
                    } catch (Exception e) {

                    }
                }
            }
        });

        mCountDownTimer = new CountDownTimer(Long.MAX_VALUE, 100) {
            @Override
            public void onTick(long l) {
                // Joda's LocalTime.toString gives HH:mm:ss.SSS, so the label reads like "Los
                // Angeles Time: 09:15:42.123".
                DateTimeZone zone = DateTimeZone.forID("America/Los_Angeles");
                DateTime dateTime = new DateTime(zone);
                LocalTime localTime = dateTime.toLocalTime();
                String LATime = localTime.toString();
                LATime = "Los Angeles Time: " + LATime;
                time_textview.setText(LATime);
            }

            @Override
            public void onFinish() {

            }
        }.start();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the 100 ms ticks from writing into a view that has already been destroyed.
        mCountDownTimer.cancel();
    }

    /**
     * Clears both lists first, so a repeated call does not append the dates a second time.
     */
    private void getDates() {
        dateList.clear();
        idList.clear();
        counter = 0;
        // The command is "ar_schedule" or "en_schedule", depending on isArabic.
        String url = "http://schedule-host.example/Products/site_scripts/appData.php?command=" + (isArabic ? "ar" : "en") + "_schedule";
        RequestQueue queue = Volley.newRequestQueue(MyApp.getCtx());

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        globalArray = jsonArray;
                        // Newest entries last in the response, listed first here
                        for (int i = jsonArray.length() - 1; i >= 0; i--) {
                            dateList.add(jsonArray.optJSONObject(i).optString("date"));
                            idList.add(i);
                        }
                        // If the fragment has already detached, the lists are filled but no dialog
                        // is built, so the date button keeps showing the wait alert.
                        if (getActivity() == null) return;
                        dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.datelistdialog);
                        ListView listView = dialog.findViewById(R.id.listview);
                        dialog.setCancelable(true);
                        dialog.setTitle("Select Date");
                        listView.setAdapter(new MyBaseAdapter(getActivity(), dateList));


                        // Shows the first entry of the response, which the dialog lists last. For
                        // an empty array jsonObject is null, the call throws inside the try, and
                        // the text is left unchanged.
                        JSONObject jsonObject = globalArray.optJSONObject(0);
                        try {
                            schedule.setText(Html.fromHtml(jsonObject.optString("schedule")));
                        } catch (Exception e) {

                        }

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                // Maps the tapped position back to a response index: with three
                                // entries, position 0 leads to idList value 2 and so to the last
                                // entry.
                                JSONObject jsonObject = globalArray.optJSONObject(idList.get(i));
                                schedule.setText(Html.fromHtml(jsonObject.optString("schedule")));
                                dialog.cancel();

                            }
                        });


                    }
                }, new Response.ErrorListener() {
            // Errors are ignored; dialog stays null, so the date button keeps showing the wait
            // alert.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(jsonArrayRequest);
    }
}
