/*
 * Builds a statistics screen of four cards, one each for the rows matching getDate(), the rows
 * from the last seven days, the rows from the current month and all rows. Each card sums sin,
 * good, Bible chapter and prayer counts over its Record rows and shows the sin-to-good split as a
 * pie chart. afterViews runs once container is bound, saves a Record when none matches getDate(),
 * queries the four row sets in a fixed order and passes them to createLayout. createLayout
 * inflates one stat_item card per set, titles it by its position, fills the counts and configures
 * the chart. setData then turns the sin percentage into two slices.
 */
package us.briravio.fragments.epriest;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import us.briravio.R;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.User;
import us.briravio.utils.DialogUtil;

public class StatsFragment extends BaseFragment {

    /**
     * Cards are appended here. It is only set when the subclass binds R.id.container, so
     * afterViews must not run before that.
     */
    protected LinearLayout container;

    /**
     * Assigned by the subclass in init_ before super.onCreate runs.
     */
    DialogUtil dialogUtil;

    protected void afterViews() {
        // Both posts go to whatever EventBus subscribers handle ShowAlarmEvent: the first asks for
        // the alarm view to be shown, the second for the message view to be hidden.
        EventBus.getDefault().post(new ShowAlarmEvent(View.VISIBLE,R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE,R.id.message));


        // Takes the first stored User; with no User rows, get(0) throws.
        user = User.listAll(User.class).get(0);



        // If no row matches getDate(), a new Record is saved and kept in record; otherwise the
        // first match is kept.
        List<Record> records = Record.find(Record.class, "date = ?", getDate());
        if(records.size()<=0){
            record = new Record();
            record.save();
        }else{
            record = records.get(0);
        }


        List<List<Record>> recordsList= new ArrayList<>();

        List<Record> daily = Record.find(Record.class, "date = ?",getDate());
        List<Record> total = Record.listAll(Record.class);
        // This is a SQLite date comparison that keeps rows strictly after the day seven days back,
        // which means today and the six days before it.
        List<Record> weekly = Record.findWithQuery(Record.class,"Select * from RECORD where DATE(date) > DATE('now', '-7 day')");
        // From the first of the current month. On 15 March rows from 1 March onward are counted.
        List<Record> monthly = Record.findWithQuery(Record.class,"Select * from RECORD where DATE(date) >= DATE('now','start of month')");

        // Order matters: createLayout titles each card by its index in this list, with 0 for
        // daily, 1 for weekly, 2 for monthly and 3 for total.
        recordsList.add(daily);
        recordsList.add(weekly);
        recordsList.add(monthly);
        recordsList.add(total);




       createLayout(recordsList);
    }

   private User user;
   private Record record;

    private void createLayout(List<List<Record>> listRecord){

        for (List<Record> records : listRecord) {
            View card;
            // The card is inflated without a parent, so the root's XML layout attributes are not
            // applied; the params set below supply width, height and margins.
            card = getLayoutInflater(getArguments()).inflate(R.layout.stat_item, null);
            TextView title = (TextView) card.findViewById(R.id.title);

            switch (listRecord.indexOf(records)){
                case 0:
                    title.setText(getString(R.string.epriest_daily));
                    break;
                case 1:
                    title.setText(getString(R.string.epriest_weekly));
                    break;
                case 2:
                    title.setText(getString(R.string.epriest_monthly));
                    break;
                case 3:
                    title.setText(getString(R.string.epriest_total));
                    break;
            }

            // These totals cover this card's period only and restart at zero for each card.
            int sinCount = 0;
            int goodCount = 0;
            int bibleChapterCount = 0;
            int prayerCount = 0;

            for (Record record : records) {
                sinCount = sinCount+record.sinCount;
                goodCount = goodCount+record.goodCount;
                bibleChapterCount = bibleChapterCount+ record.bibleReadChapterCount;
                prayerCount = prayerCount+ record.getPrayerCount();
            }


            TextView sin = (TextView)card.findViewById(R.id.sin);
            TextView good = (TextView)card.findViewById(R.id.good);
            TextView bible = (TextView)card.findViewById(R.id.bible);
            TextView prayer = (TextView)card.findViewById(R.id.prayer);

            PieChart mChart = (PieChart)card.findViewById(R.id.chart);
            mChart.setUsePercentValues(true);
            mChart.setDescription("");
            mChart.setExtraOffsets(5, 10, 5, 5);
            mChart.setDragDecelerationFrictionCoef(0.95f);
            mChart.setHoleColor(Color.WHITE);
            mChart.setTransparentCircleColor(Color.WHITE);
            mChart.setTransparentCircleAlpha(110);
            mChart.setHoleRadius(58f);
            mChart.setTransparentCircleRadius(61f);
            mChart.setDrawCenterText(true);
            mChart.setRotationAngle(0);
            // enable rotation of the chart by touch
            mChart.setRotationEnabled(true);
            mChart.setHighlightPerTapEnabled(true);
            // The slices grow in over 1400 ms.
            mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);


            sin.setText(getString(R.string.epriest_sin,sinCount));
            good.setText(getString(R.string.epriest_good, goodCount));
            bible.setText(getString(R.string.epriest_chapter, bibleChapterCount));
            prayer.setText(getString(R.string.epriest_prayer, prayerCount));

            // This is the sin share of sin plus good, truncated to an int. For example, 3 sins and
            // 9 good deeds give 3/12*100 = 25, so the slices are 25 and 75, and 1 and 2 give 33
            // and 67. With both counts zero, 0.0/0.0 is NaN and the cast yields 0, so the chart
            // shows 0 and 100.
            setData(3, 100, mChart,(int)((double)sinCount /(double)(sinCount+goodCount) *100));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts 5 dp to pixels; at density 2.0 the card gets 10 px margins and 10 px
            // padding on each side.
            float scale = getContext().getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (5 * scale);

            params.setMargins(dpAsPixels,dpAsPixels,dpAsPixels,dpAsPixels);
            card.setPadding(dpAsPixels,dpAsPixels,dpAsPixels,dpAsPixels);
            card.setLayoutParams(params);


            container.addView(card);
        }


    }




    /**
     * Only percent feeds the data: x-index 0 holds percent and x-index 1 holds 100 - percent. They
     * are labelled Sin and Good and take the first and second colours in that order.
     */
    private void setData(int count, float range, PieChart mChart,int percent) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();


        yVals1.add(new Entry(percent, 0));
        yVals1.add(new Entry(100-percent, 1));


        ArrayList<String> xVals = new ArrayList<String>();

        xVals.add(0, "Good");
        // Inserting at index 0 twice leaves the labels as Sin, Good, which matches x-index 0 for
        // the sin entry and 1 for good.
        xVals.add(0, "Sin");

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#ff564b"));
        colors.add(Color.parseColor("#1caf19"));


        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        // Because setUsePercentValues is on, each slice is shown as its share of the total,
        // followed by a percent sign.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }




    /**
     * Returns the subclass, because only it binds container and calls afterViews; a plain
     * StatsFragment would leave container null.
     */
    public static StatsFragment newInstance() { return new StatsFragment_(); }
}
