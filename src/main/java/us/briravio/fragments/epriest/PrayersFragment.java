/*
 * Shows three confession prayer texts as swipeable tabs, each page a scrolling text view filled
 * from a bundled asset file. afterViews first posts toolbar visibility events and then loads the
 * three tab titles into fields. Only after that does it build the PrayerAdapter, whose TITLES
 * array copies those fields when the adapter is constructed. The page position picks both the
 * title and the file name, so TITLES and the array in getFileName must keep the same length and
 * order.
 */
package us.briravio.fragments.epriest;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

import us.briravio.R;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.utils.Utils;

public class PrayersFragment extends BaseFragment {

    protected ViewPager pager;
    protected PagerSlidingTabStrip tabs;

    private String prepare;
    private String before;
    private String after;

    protected void afterViews () {
        EventBus.getDefault().post(new ShowAlarmEvent(View.VISIBLE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.message));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.share));
        prepare=getString(R.string.epriest_preparing_confession);
        before=getString(R.string.epriest_prayer_before_confession);
        after=getString(R.string.epriest_prayer_after_confession);

        // The tab strip is attached after the adapter is set, so it reads the three titles from
        // that adapter.
        pager.setAdapter(new PrayerAdapter());
        tabs.setViewPager(pager);
    }

    /**
     * Positions 0 to 2 map to asset base names; any other position throws
     * ArrayIndexOutOfBoundsException.
     */
    public CharSequence getFileName(int position){
        String[] fileNames = new String[]{"preparingforconfession", "prayerbeforeconfession", "prayerafterconfession"};

        return fileNames[position];
    }



    public class PrayerAdapter extends PagerAdapter {
        private final String[] TITLES = { prepare, before, after };
        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds the page in code: a full-size ScrollView with fillViewport set, so the text
            // view stretches to at least the page height.
            ScrollView sv = new ScrollView(getContext());

            LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            sv.setLayoutParams(scrollParam);
            sv.setBackgroundColor(Color.parseColor("#f7f7f7"));
            sv.setFillViewport(true);
            TextView tv = new TextView(getContext());
            tv.setBackgroundColor(Color.parseColor("#f7f7f7"));
            tv.setTextColor(Color.parseColor("#282828"));
            // The base names are already lowercase with no spaces, so the normalising leaves them
            // unchanged; getStringFromTextFile adds the language suffix.
            tv.setText(getStringFromTextFile(getFileName(position).toString().toLowerCase().replace(" ","")));
            // Converts 16 dp to pixels for the current screen; at a density of 2.0 this gives 32
            // px of padding on each side.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

            tv.setPadding(px,px,px,px);
            sv.addView(tv);
            // The ScrollView itself is the page key, which is why isViewFromObject compares by
            // identity and destroyItem removes that same object.
            container.addView(sv, 0);
            return sv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == ((View)o);
        }

        @Override public int getCount() { return TITLES.length; }
    }

    public static PrayersFragment newInstance(){
        return new PrayersFragment_();
    }

    /**
     * Chooses the asset by the stored language, which defaults to "en". With "ar",
     * "prayerbeforeconfession" opens "prayerbeforeconfessionar.txt"; otherwise it opens
     * "prayerbeforeconfession.txt".
     */
    private String getStringFromTextFile(String fileName){
        InputStream is;
        String text = "";
        try {
            if (Utils.getPrefValue(getContext(),"language","en").equals("ar")) {
                is = getActivity().getAssets().open(fileName + "ar.txt");
            } else {
                is = getActivity().getAssets().open(fileName + ".txt");
            }

            // Reads the stream in one call into a buffer sized by available(), then decodes it
            // with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            text = new String(buffer);
        }catch (IOException e) {
            throw new RuntimeException(e);
        }
        return text;
    }
}
