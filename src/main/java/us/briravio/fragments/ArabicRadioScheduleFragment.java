/*
 * Arabic radio schedule screen. A 100 ms timer shows the current Cairo time using Joda-Time.
 * getDates downloads the schedule as a JSON array with Volley and keeps the entries dated from
 * today to seven days ahead. It then shows today's schedule text and builds a date-picker dialog,
 * where choosing a date shows that entry's schedule. Until the response arrives, the date button
 * only shows a wait alert, because the dialog is created in the response handler.
 */
package us.briravio.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

import us.briravio.R;
import us.briravio.utils.MyBaseAdapter;

public class ArabicRadioScheduleFragment extends Fragment {

    Button date_btn;
    TextView schedule;
    String timeAsString;
    /**
     * Stays null until a schedule response is handled, and the date button's behaviour depends on
     * that.
     */
    Dialog dialog;
    /**
     * dateList and idList are parallel lists, so position n in the dialog list maps to the JSON
     * array index idList.get(n).
     */
    ArrayList<String> dateList = new ArrayList<String>();
    ArrayList<Integer> idList = new ArrayList<Integer>();
    int counter = 0;
    /**
     * Kept so the list click handler can read schedule text by array index after onResponse
     * returns.
     */
    JSONArray globalArray;
    CountDownTimer clock;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.arabicradio_schedule, container, false);

        final TextView time_textview = (TextView) view.findViewById(R.id.radio_time_textview);
        schedule = (TextView) view.findViewById(R.id.schedule_tv);
        date_btn = (Button) view.findViewById(R.id.date_btn);

        date_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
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
                    dialog.show();
                }


            }
        });

        // Long.MAX_VALUE as the total with a 100 ms interval refreshes the clock text until
        // onDestroyView cancels it.
        clock = new CountDownTimer(Long.MAX_VALUE, 100) {
            @Override
            public void onTick(long l) {
                DateTimeZone timezone = DateTimeZone.forID("Africa/Cairo");
                DateTime dt = new DateTime(timezone);

                timeAsString = dt.toLocalTime().toString();
                time_textview.setText("Cairo Time: " + timeAsString);


            }

            @Override
            public void onFinish() {
            }
        }.start();

        getDates();

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clock.cancel();
    }


    /**
     * Clears the lists first so a repeated call does not append duplicate dates. Each call creates
     * a new Volley request queue.
     */
    public void getDates() {
        dateList.clear();
        idList.clear();
        counter = 0;
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("http://app-data.example/Products/site_scripts/appData.php?command=ar_schedule",
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray array) {
                        int datePosition = 0;
                        globalArray=array;

                        // Walks the array from last to first, so dateList holds the kept dates in
                        // reverse array order.
                        for (int i = array.length() - 1; i >= 0; i--) {
                            Date scheduleDate = null;
                            Date after = null;
                            Date currentDate = null;
                            String formattedDate = null;
                            String afterDate = null;

                            SimpleDateFormat dateForm = new SimpleDateFormat("MM/dd/yyyy");
                            Calendar cal = Calendar.getInstance();
                            Log.d("saat", new SimpleDateFormat("MM/dd/yyyy").format(cal.getTime()));

                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                            dateFormat.setTimeZone(TimeZone.getTimeZone("Africa/Cairo"));
                            // Today's date is taken in Cairo time and then parsed back with the
                            // device's zone, so it compares as a midnight value against the parsed
                            // entry dates.
                            formattedDate = dateFormat.format(cal.getTime());


                            // The upper bound is the device-local date seven days ahead, so an
                            // entry dated seven days out is kept and one dated eight days out is
                            // dropped.
                            cal.add(Calendar.DATE, 7);

                            System.out.println("Current time => " + cal.getTime());

                            SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM/dd/yyyy");
                            afterDate = dateFormat2.format(cal.getTime());


                            try {
                                scheduleDate = dateForm.parse(array.optJSONObject(i).optString("date"));
                                currentDate = dateFormat2.parse(formattedDate);
                                after = dateFormat2.parse(afterDate);
                                Log.d("zaman", "simdi = " + scheduleDate.toString() + " gecmis = " + currentDate.toString());

                            } catch (ParseException e) {
                                e.printStackTrace();
                                // An entry whose date does not parse as MM/dd/yyyy is skipped.
                                continue;
                            }


                            // Keeps only dates inside the inclusive window from today to seven
                            // days ahead.
                            if ((scheduleDate.before(currentDate)) || (scheduleDate.after(after))) {
                                Log.d("artir", "not");
                            } else {

                                dateList.add(array.optJSONObject(i).optString("date"));
                                idList.add(i);
                                Log.d("artir", "true");


                                // Remembers the array index of today's entry. If no entry matches,
                                // datePosition stays 0 and array element 0 is shown, even when
                                // that element lies outside the window.
                                if (scheduleDate.equals(currentDate)) {
                                    datePosition = i;
                                }

                            }

                        }


                        // The response can arrive after the fragment is detached, and then there
                        // is no activity to build the dialog with.
                        if (getActivity() == null) return;
                        dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.datelistdialog);
                        ListView list = (ListView) dialog.findViewById(R.id.listview);

                        dialog.setCancelable(true);
                        dialog.setTitle("Select Date");
                        MyBaseAdapter myBaseAdapter = new MyBaseAdapter(getActivity(), dateList);
                        list.setAdapter(myBaseAdapter);


                        JSONObject jsonObject = globalArray.optJSONObject(datePosition);

                        if (jsonObject != null) schedule.setText(jsonObject.optString("schedule"));

                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                // Maps the clicked list position to its JSON array index through
                                // idList.
                                JSONObject js = globalArray.optJSONObject(idList.get(i));
                                schedule.setText(js.optString("schedule"));
                                dialog.cancel();

                            }
                        });


                    }
                }, new com.android.volley.Response.ErrorListener() {
            // Failures are ignored, so dialog stays null and the date button keeps showing the
            // wait alert.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        requestQueue.add(jsonArrayRequest);

    }


}
