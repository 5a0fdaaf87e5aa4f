/*
 * Hosts the hymn screens as fragments in R.id.fragmentContainer, driven by EventBus events.
 * onCreate registers this activity on the default bus, then posts a history-clearing
 * ChangeFragment for either a hymn content screen built from a JSON "hymndirectory" extra or the
 * category list. On the category path it also applies the saved "language" preference to the
 * resources and stores it back. setFragment and pop keep a private list of earlier fragments in
 * step with the FragmentManager back stack, and back finishes the activity when that list is
 * empty. Toolbar actions post YouTube, Facebook and download events for other subscribers, while
 * the views and dialogUtil are assigned by HymnsActivity_.
 */
package us.briravio;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.briravio.enums.FragmentEventType;
import us.briravio.events.ChangeFragment;
import us.briravio.events.DownloadEvent;
import us.briravio.events.FacebookEvent;
import us.briravio.events.PopFragmentEvent;
import us.briravio.events.SendEmailEvent;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.events.YoutubeEvent;
import us.briravio.fragments.hymns.HymnCategoriesFragment;
import us.briravio.fragments.hymns.HymnContentFragment;
import us.briravio.models.HymnDirectory;
import us.briravio.utils.DialogUtil;
import us.briravio.utils.Utils;

/**
 * Subclassed by HymnsActivity_, which injects dialogUtil and the toolbar views and calls the
 * protected click methods below.
 */
public class HymnsActivity extends AppCompatActivity {

    /**
     * Assigned by HymnsActivity_ before this class's onCreate runs.
     */
    protected DialogUtil dialogUtil;
    protected Toolbar toolbar;
    protected ImageView backButton;
    protected ImageView facebook;
    protected LinearLayout youtube;
    protected ImageView download;
    /**
     * The fragment most recently shown by setFragment or restored by pop; null right after history
     * is cleared.
     */
    protected Fragment currentFragment;
    /**
     * Earlier fragments in display order, newest last; pop reads and removes the last entry, so it
     * must mirror the back stack.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration comes before the post below so this activity receives its own
        // ChangeFragment, delivered on the main thread during onCreate.
        EventBus.getDefault().register(this);

        if (getIntent().hasExtra("hymndirectory")) {
            // Gson decodes the extra into a HymnDirectory; a value that is not valid JSON for that
            // class throws here.
            EventBus.getDefault().post(new ChangeFragment(
                    HymnContentFragment.newInstance(new Gson().fromJson(getIntent().getStringExtra("hymndirectory"), HymnDirectory.class)), true).disableAnimation());
        } else {
            EventBus.getDefault().post(new ChangeFragment(HymnCategoriesFragment.newInstance(), true).disableAnimation());
            // The language is applied only on the category path; any stored value other than "ar"
            // becomes English, so a stored "fr" is rewritten as "en".
            if (Utils.getPrefValue(this, "language", "en").equals("ar")) {
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = new Locale("ar");
                // updateConfiguration affects resources loaded after this point, such as strings
                // read by fragments created later.
                resources.updateConfiguration(configuration, displayMetrics);

                Utils.savePrefs(this, "language", "ar");
            } else {
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = new Locale("en");
                resources.updateConfiguration(configuration, displayMetrics);

                Utils.savePrefs(this, "language", "en");
            }
        }

    }

    /**
     * Protected Methods
     */
    protected void onBackClicked() {
        // Goes back to the last recorded fragment, or finishes the activity when none is recorded.
        pop(null);
    }

    /**
     * Hook run by HymnsActivity_ after dialogUtil is injected and before this class's onCreate;
     * empty here.
     */
    protected void afterInject() {

    }

    protected void youtubeVideo() {
        EventBus.getDefault().post(new YoutubeEvent());
    }

    protected void facebook() {
        EventBus.getDefault().post(new FacebookEvent());
    }

    protected void download() {
        EventBus.getDefault().post(new DownloadEvent());
    }

    @Subscribe
    public void showAlarm(ShowAlarmEvent showAlarmEvent) {
        // Without a thread mode this runs on the posting thread, so it must be posted from the
        // main thread because it changes a view's visibility.
        findViewById(showAlarmEvent.viewId).setVisibility(showAlarmEvent.visibility);
    }

    /**
     * MAIN delivery keeps fragment transactions on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFragment(ChangeFragment changeFragment) {
        setFragment(changeFragment);
    }

    @Subscribe
    public void popFragment(PopFragmentEvent popFragmentEvent) {
        pop(popFragmentEvent.tag);
    }

    // Instance state is intentionally not saved
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Flags on the event are applied in order, so a later setCustomAnimations overrides an earlier
     * one; for a replace with animation set, the slide animations win over both custom sets.
     */
    public void setFragment(ChangeFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment.clearHistory) {
            // Popping inclusively with a null name empties the whole back stack before the list
            // and current fragment are reset.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragments.clear();
            currentFragment = null;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragment.customAnimation) {
            ft.setCustomAnimations(fragment.entranceAnimation, fragment.exitAnimation);
        }

        if (fragment.customAnimationReverse) {
            ft.setCustomAnimations(fragment.entranceAnimation, fragment.exitAnimation,
                    fragment.reverseEntranceAnimation, fragment.reverseExitAnimation);
        }

        if (fragment.fragmentEventType == FragmentEventType.ADD) {
            ft.add(R.id.fragmentContainer, fragment.fragment, fragment.tag);
        } else {
            if (fragment.animation) {
                ft.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_out_right);
            }
            ft.replace(R.id.fragmentContainer, fragment.fragment, fragment.tag);
        }
        if (fragment.backStack) {
            // The back-stack entry is named with the fragment tag, which is the name pop later
            // passes to popBackStack.
            ft.addToBackStack(fragment.tag);
        }
        // commitAllowingStateLoss fits an activity that saves no instance state, and the
        // transaction itself runs after this call returns.
        ft.commitAllowingStateLoss();
        // The outgoing fragment is recorded after the commit; for example, going from categories
        // to content leaves fragments as [categories] and current as content.
        if (currentFragment != null) {
            fragments.add(currentFragment);
        }
        currentFragment = fragment.fragment;
    }

    /**
     * An empty list finishes the activity; otherwise the last entry becomes current and is
     * removed, and popBackStack with flag 0 pops the entries above the named one while keeping it.
     */
    private void pop(String tag) {
        if (fragments.size() < 1) {
            finish();
            return;
        }
        Fragment prevFragment = fragments.get(fragments.size() - 1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (tag != null) {
            fragmentManager.popBackStack(tag, 0);
        } else {
            fragmentManager.popBackStack(prevFragment.getTag(), 0);

        }
        // Only one list entry is removed whatever tag was given.
        fragments.remove(prevFragment);
        currentFragment = prevFragment;
    }

    private void sendEmail() {
        // Builds a text/plain ACTION_SEND with subject and body from string resources and lets the
        // user pick the sending app through a chooser.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.epriest_ask_appointment));
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.epriest_email_text));
        i.setType("text/plain");
        startActivity(Intent.createChooser(i, "Send message"));
    }

    /**
     * Bus entry point that opens the same chooser; it runs on the posting thread, since no thread
     * mode is set.
     */
    @Subscribe
    public void sendEmail(SendEmailEvent sendEmailEvent) {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.epriest_ask_appointment));
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.epriest_email_text));
        i.setType("text/plain");
        startActivity(Intent.createChooser(i, "Send message"));
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        try {
            // Any exception from unregistering is ignored, so super.onDestroy still runs.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so its inflation interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
