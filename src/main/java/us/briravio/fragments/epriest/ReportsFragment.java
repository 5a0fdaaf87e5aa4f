/*
 * Lets the user pick a start day and an end day, loads the stored Record rows dated within that
 * span, and shows five swipeable line charts of their daily counts. The two picker handlers fill
 * startDate and endDate as yyyy-MM-dd strings. generateClicked checks that both are set, fills
 * recordList and then installs ChartAdapter, whose pages read recordList, startDate and endDate
 * each time one is built. Each page plots one Record counter against one label per day from
 * getListOfDaysBetweenTwoDates, and can save its chart to the gallery once storage permissions are
 * granted. afterViews, called by the subclass after view binding, loads the first stored User and
 * saves a new Record when none matches getDate().
 */
package us.briravio.fragments.epriest;

import android.Manifest;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import us.briravio.R;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.User;

public class ReportsFragment extends BaseFragment {

    protected Button generate;
    protected TextView startText;
    protected TextView endText;

    protected LinearLayout dateLayouts;
    protected LinearLayout start;
    protected LinearLayout en;
    protected RelativeLayout priestLayout;

    protected ViewPager pager;
    protected PagerSlidingTabStrip tabs;
    private String date;
    private User user;
    private Record record;
    /**
     * Both stay empty until a picker is confirmed, and generateClicked treats an empty string as
     * not chosen. Both are kept in yyyy-MM-dd form so the query and the day list can use them
     * directly.
     */
    private String startDate = "";
    private String endDate = "";

    /**
     * generateClicked fills this before it sets the adapter, and every chart page iterates it, so
     * it must be filled before any page is built.
     */
    List<Record> recordList;

    protected void afterViews() {
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.message));
        // Requires at least one saved User, because get(0) on an empty list throws.
        user = User.listAll(User.class).get(0);
        List<Record> todaysRecords = Record.find(Record.class, "date = ?", getDate());
        if (todaysRecords.size() <= 0) {
            new Record().save();
        }
    }

    public void startClicked() {

        // The picker opens on the current day. Calendar.MONTH is zero-based, which is why the
        // callback adds one to monthOfYear.
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                String stringDate = "";
                String day;
                day = String.valueOf(dayOfMonth);
                String month;
                // Month and day are zero-padded so the string fits the yyyy-MM-dd pattern used for
                // parsing and for the range query. For example, monthOfYear 8 and dayOfMonth 5
                // give month 09 and day 05.
                if (monthOfYear + 1 < 10) {
                    month = "0" + String.valueOf(monthOfYear + 1);
                } else {
                    month = String.valueOf(monthOfYear + 1);
                }
                String yearText = String.valueOf(year);
                if (dayOfMonth < 10) {
                    day = "0" + String.valueOf(dayOfMonth);
                }

                stringDate = yearText + "-" + month + "-" + day;
                Log.d("string", stringDate);
                // Only the field and its label change here; nothing is queried until
                // generateClicked runs.
                startDate = stringDate;
                startText.setText(startDate);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(getActivity().getFragmentManager(), null);
    }

    /**
     * Works like startClicked but writes endDate and endText. The end day is included both in the
     * query and in the day list.
     */
    public void endClicked() {

        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                String stringDate = "";
                String day;
                day = String.valueOf(dayOfMonth);
                String month;
                if (monthOfYear + 1 < 10) {
                    month = "0" + String.valueOf(monthOfYear + 1);
                } else {
                    month = String.valueOf(monthOfYear + 1);
                }
                String yearText = String.valueOf(year);
                if (dayOfMonth < 10) {
                    day = "0" + String.valueOf(dayOfMonth);
                }

                stringDate = yearText + "-" + month + "-" + day;
                Log.d("string", stringDate);
                endDate = stringDate;
                endText.setText(endDate);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(getActivity().getFragmentManager(), null);
    }


    public void generateClicked() {

        // Both dates must be chosen, since an empty string means that picker was never confirmed.
        if (startDate.equals("") || endDate.equals("")) {
            Toast.makeText(getContext(), "Please select 2 dates", Toast.LENGTH_LONG).show();
        } else {
            // The pickers, the button and priestLayout are hidden so the pager fills the screen.
            // Nothing in this class shows them again.
            dateLayouts.setVisibility(View.GONE);
            generate.setVisibility(View.GONE);
            priestLayout.setVisibility(View.GONE);

            String start = startDate;
            String end = endDate;
            // DATE(date) reduces the stored value to its day part, and BETWEEN includes both ends,
            // so rows on the chosen start and end days are kept. A start later than the end yields
            // no rows.
            recordList = Record.findWithQuery(Record.class, "Select * from RECORD where DATE(date) between '" + start + "' and '" + end + "'");
            Log.d("list", new Gson().toJson(recordList));
            // recordList is assigned before the adapter because the adapter reads it whenever it
            // builds a page. setViewPager then takes the tab titles from the adapter.
            pager.setAdapter(new ChartAdapter());
            tabs.setViewPager(pager);
        }


    }

    /**
     * Returns the binding subclass, which inflates the layout and wires the clicks.
     */
    public static ReportsFragment newInstance() {
        return new ReportsFragment_();
    }

    /**
     * Serves five chart pages, one per Record counter, numbered 0 to 4 in the order of TITLES.
     * getCount, TITLES and both switch statements in instantiateItem must stay in step.
     */
    public class ChartAdapter extends PagerAdapter {

        /**
         * Resolved once, when the adapter is constructed; getString there needs the fragment to be
         * attached.
         */
        private final String[] TITLES = {getString(R.string.epriest_stat_virtue),
                getString(R.string.epriest_stat_sin), getString(R.string.epriest_stat_bible_read), getString
                (R.string.epriest_stat_prayer),
                getString(R.string.epriest_stat_spiritual)};

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = getLayoutInflater(getArguments()).inflate(R.layout.line_chart_row, null);
            final LineChart chart = (LineChart) view.findViewById(R.id.chart);
            final Button button = (Button) view.findViewById(R.id.save);

            // Holds one label per calendar day in the chosen range, formatted MM-dd. A label's
            // position in this list is the x index used for that day's points.
            ArrayList<String> xVals = new ArrayList<>();

            for (Date d : getListOfDaysBetweenTwoDates(startDate, endDate)) {
                xVals.add(new SimpleDateFormat("MM-dd").format(d));
            }

            ArrayList<Entry> yVals = new ArrayList<>();
            SimpleDateFormat backFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Each case reads a different counter from every record: 0 good, 1 sin, 2 Bible
            // chapters, 3 prayers and 4 spiritual reading.
            switch (position) {
                case 0:
                    // Virtues
                    for (Record r : recordList) {

                        try {
                            Date dt = backFormat.parse(r.date);
                            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                            // The record's yyyy-MM-dd date is reformatted to MM-dd and looked up
                            // in xVals to get its x index. For example, a record dated on the
                            // third day of the range gets index 2. A record whose date fails to
                            // parse is logged and skipped.
                            yVals.add(new Entry(r.goodCount, xVals.indexOf(format.format(dt))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    chart.setDescription("Virtue Graph");
                    break;
                case 1:
                    // Sins
                    for (Record r : recordList) {
                        try {
                            Date dt = backFormat.parse(r.date);
                            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                            yVals.add(new Entry(r.sinCount, xVals.indexOf(format.format(dt))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    chart.setDescription("Sin Graph");
                    break;
                case 2:
                    // Bible
                    for (Record r : recordList) {
                        try {
                            Date dt = backFormat.parse(r.date);
                            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                            yVals.add(new Entry(r.bibleReadChapterCount, xVals.indexOf(format.format(dt))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    chart.setDescription("Bible Reading Graph");
                    break;
                case 3:
                    // Prayers
                    for (Record r : recordList) {
                        try {
                            Date dt = backFormat.parse(r.date);
                            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                            yVals.add(new Entry(r.getPrayerCount(), xVals.indexOf(format.format(dt))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    chart.setDescription("Prayer Graph");
                    break;
                case 4:
                    // Spiritual reading
                    for (Record r : recordList) {
                        try {
                            Date dt = backFormat.parse(r.date);
                            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                            yVals.add(new Entry(r.spiritualReadCount, xVals.indexOf(format.format(dt))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    chart.setDescription("Spiritual Reading Graph");
                    break;
            }

            // Saving needs both storage permissions. If any is refused, the click ends without a
            // message.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    Dexter.withActivity(getActivity())
                            .withPermissions(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        // The file name is the current time in milliseconds, so
                                        // repeated saves get different names.
                                        chart.saveToGallery(String.valueOf(System.currentTimeMillis()), 1048576);
                                        Toast.makeText(getContext(), "Your graph saved on your gallery", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(
                                        List<PermissionRequest> permissions, PermissionToken token) {
                                    // Lets the system permission dialog appear again without
                                    // showing an explanation first.
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
            });

            // All points of a page go into one dataset. Its colour below follows the same position
            // numbering as the switch above.
            LineDataSet set1 = new LineDataSet(yVals, "Number");

            switch (position) {
                case 0:
                    set1.setColor(Color.GREEN);
                    break;
                case 1:
                    set1.setColor(Color.RED);
                    break;
                case 2:
                    set1.setColor(Color.BLUE);
                    break;
                case 3:
                    set1.setColor(Color.BLACK);
                    break;
                case 4:
                    set1.setColor(Color.YELLOW);
                    break;
            }

            // Entries refer to labels by index, so this must be the same xVals list that the
            // indices were computed from.
            LineData data = new LineData(xVals, set1);

            chart.setData(data);
            // The page view must be both added to the container and returned, because
            // isViewFromObject matches the returned object against the pager's child.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, once the pager drops that page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    /**
     * Builds one Date per day from startDate to endDate inclusive, each at midnight of its day. A
     * date that fails to parse leaves its Calendar at the current moment. If start is after end,
     * the list is empty.
     */
    private List<Date> getListOfDaysBetweenTwoDates(String startDate, String endDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        List<Date> dates = new ArrayList<>();

        Calendar start = Calendar.getInstance();
        try {
            start.setTime(formatter.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar end = Calendar.getInstance();
        try {
            end.setTime(formatter.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Moving end one day forward makes the before() loop take in the end day itself. For
        // example, start on day 1 and end on day 3 of a month give days 1, 2 and 3.
        end.add(Calendar.DATE, 1);

        // end is inclusive.
        while (start.before(end)) {
            dates.add(start.getTime());
            start.add(Calendar.DATE, 1);
        }
        return dates;
    }
}
