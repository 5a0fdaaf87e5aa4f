/*
 * Loads the news categories and then builds one pager page per category, with the iReporter page
 * always last. The toolbar, tabs, pager and dialogUtil must be set before afterViews runs, because
 * it uses them at once. The recorder's result comes back here and is passed on to the fragment
 * through EventBus.
 */
package us.briravio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.events.AudioRecordedResult;
import us.briravio.fragments.news.IreporterFragment;
import us.briravio.fragments.news.NewsListFragment;
import us.briravio.models.NewsCategory;
import us.briravio.utils.DialogUtil;

/**
 * Coptic news: one tab per news category (each a paged list of that category's news) and, last,
 * the iReporter tab. Start it through NewsMainActivity_.
 */
public class NewsMainActivity extends AppCompatActivity {

    /** Request code with which IreporterFragment starts the voice recorder from this activity. */
    public static final int REQUEST_RECORD_AUDIO = 5353;

    protected Toolbar toolbar;

    protected ImageView backButton;

    protected TabLayout tabLayout;

    protected ViewPager viewPager;

    protected DialogUtil dialogUtil;

    /**
     * Taken once, when the activity object is constructed.
     */
    private RestService api = MyApp.getApi();

    protected void afterViews() {
        dialogUtil.showLoadingDialog("Loading news..");
        api.getNewsCategories(new Callback<List<NewsCategory>>() {
            @Override
            public void success(List<NewsCategory> categories, Response response) {
                dialogUtil.dismissCurrentDialog();
                // A null body counts as no categories, so only the iReporter tab appears.
                setTabs(categories != null ? categories : new ArrayList<NewsCategory>());
            }

            @Override
            public void failure(RetrofitError error) {
                dialogUtil.dismissCurrentDialog();
                // The iReporter tab does not need the categories, so it is still shown.
                setTabs(new ArrayList<NewsCategory>());
            }
        });
    }

    private void setTabs(final List<NewsCategory> categories) {
        // The callback can arrive after the user has left. Building fragments for a finished
        // activity would fail, so it returns early.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // With 3 categories, positions 0 to 2 are category lists, position 3 is iReporter,
                // and getCount returns 4.
                if (position < categories.size()) {
                    return NewsListFragment.newInstance(categories.get(position).id);
                }
                return IreporterFragment.newInstance();
            }

            @Override
            public int getCount() {
                return categories.size() + 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position < categories.size()) {
                    return categories.get(position).title;
                }
                return getString(R.string.news_ireporter_tab);
            }
        });
        // This runs after the adapter is set, so the tabs take their titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    protected void onBackClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recorder writes to the path IreporterFragment gave it; the fragment attaches that
        // file when it receives this event.
        if (requestCode == REQUEST_RECORD_AUDIO && resultCode == RESULT_OK) {
            // The event carries no data. It only tells IreporterFragment that the recording is
            // done.
            EventBus.getDefault().post(new AudioRecordedResult());
        }
    }
}
