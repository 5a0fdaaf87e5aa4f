/*
 * Shows a two-tab pager of daily bread fragments, English first and Arabic second. onCreate reads
 * the "pos", "scene" and "lang" extras into fields before it attaches the adapter, and the inner
 * adapter reads those fields when it builds each page. When both pos and scene are present, only
 * the page that lang selects receives them as arguments, and every other page is built with no
 * arguments.
 */
package us.briravio;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import us.briravio.fragments.DailyBreadArabicFragment;
import us.briravio.fragments.DailyBreadEnglishFragment;

public class DailyBreads extends AppCompatActivity {

    /**
     * Set only in onCreate, and true only when both the "pos" and "scene" extras are non-empty.
     * getItem reads it to decide whether a page gets arguments.
     */
    boolean fromLink = false;
    private String lang;
    String pos,scene;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailybreads_tabbedview);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        // With two pages, a limit of 2 keeps both fragments alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        pos = getIntent().getStringExtra("pos");
        scene = getIntent().getStringExtra("scene");
        lang = getIntent().getStringExtra("lang");


        // Both values are needed, so an intent carrying only one of them is treated as a plain
        // launch.
        if (!TextUtils.isEmpty(pos) && !TextUtils.isEmpty(scene)){
            fromLink = true;
        }

        // The extras must already be read at this point, because the adapter's getItem reads the
        // fields when it builds pages.
        viewPager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

    }


    public class SectionPagerAdapter extends FragmentPagerAdapter {
        public SectionPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Page 0 is always the English fragment and page 1 the Arabic one, and pos and scene go
         * only to the page that lang picks. Example: lang "AR" with pos and scene set gives the
         * Arabic page its arguments and builds a plain English page.
         */
        @Override
        public Fragment getItem(int number)
        {

            switch (number)
            {
                case 0:{
                    // Matches "en" in any letter case. The next branch also sends a link with no
                    // lang to the English page.
                    if (fromLink && !TextUtils.isEmpty(lang) && lang.equalsIgnoreCase("en")){

                        Bundle bundle = new Bundle();
                        bundle.putString("pos", pos);
                        bundle.putString("scene", scene);
                        DailyBreadEnglishFragment englishFragment = new DailyBreadEnglishFragment();
                        englishFragment.setArguments(bundle);
                        return englishFragment;

                    }else if (fromLink && TextUtils.isEmpty(lang)){

                        Bundle bundle = new Bundle();
                        bundle.putString("pos", pos);
                        bundle.putString("scene", scene);
                        DailyBreadEnglishFragment englishFragment = new DailyBreadEnglishFragment();
                        englishFragment.setArguments(bundle);
                        return englishFragment;

                    }else {

                        return new DailyBreadEnglishFragment();

                    }


                }
                case 1:{
                    // Unlike the English page, a missing lang does not send the link here.
                    if (fromLink && !TextUtils.isEmpty(lang) && lang.equalsIgnoreCase("ar")){

                        Bundle bundle = new Bundle();
                        bundle.putString("pos", pos);
                        bundle.putString("scene", scene);
                        DailyBreadArabicFragment arabicFragment = new DailyBreadArabicFragment();
                        arabicFragment.setArguments(bundle);
                        return arabicFragment;

                    }else {

                        return new DailyBreadArabicFragment();

                    }

                }

                // Never reached while getCount returns 2.
                default:
                    return new DailyBreadEnglishFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow getItem's order: 0 is English and 1 is an Arabic-script label, and any
            // other position falls back to English.
            if (position == 1){
                return "عربي";
            }if(position == 0){
                return "English";
            }
            else{
                return "English" ;
            }
        }

    }

    public void back(View v){
        finish();
    }

    /**
     * Wrapping the base context lets ViewPump intercept view inflation for this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void facebook(View v){

    }

}
