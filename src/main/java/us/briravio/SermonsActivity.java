/*
 * Hosts the sermon screens in one fragment container and switches between them through EventBus:
 * ChangeFragment events go to setFragment, while PopFragmentEvent and the back button go to pop.
 * setFragment and pop share the fragments history and currentFragment, which track the shown
 * screen apart from the FragmentManager back stack. On creation the activity applies the saved
 * language and shows the selection screen. When the launching intent has extras, it then opens the
 * player with a sermon list parsed from JSON. The toolbar handlers share a user code, open the
 * alarms screen or start an appointment email.
 */
package us.briravio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.briravio.enums.FragmentEventType;
import us.briravio.events.ChangeFragment;
import us.briravio.events.PopFragmentEvent;
import us.briravio.events.SendEmailEvent;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.fragments.epriest.AlarmsFragment;
import us.briravio.fragments.sermons.MusicPlayerFragment;
import us.briravio.fragments.sermons.MusicPlayerFragment_;
import us.briravio.fragments.sermons.SelectionFragment;
import us.briravio.models.ShareSermonEvent;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.Sermon;
import us.briravio.models.sugar.User;
import us.briravio.utils.DialogUtil;
import us.briravio.utils.Utils;

public class SermonsActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    protected ImageView backButton;

    protected ImageView alarm;

    protected ImageView shareSermon;

    protected ImageView share;

    protected ImageView message;

    protected DialogUtil dialogUtil;

    /**
     * Fragments shown before currentFragment, oldest first; pop takes from the end, and an empty
     * list means the next back press finishes the activity.
     */
    private List<Fragment> fragments = new ArrayList<>();
    protected Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before the posts below: changeFragment uses MAIN mode and
        // onCreate runs on the main thread, so each post reaches setFragment at once.
        EventBus.getDefault().register(this);

        EventBus.getDefault().post(new ChangeFragment(SelectionFragment.newInstance(),
                true).disableAnimation());

        // Any stored value other than "ar" falls back to English and is saved back as "en", so a
        // preference of "fr" becomes "en"; the Resources configuration is updated so later string
        // and layout lookups use that locale.
        String lang = Utils.getPrefValue(this, "language", "en");
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (lang.equals("ar")) {
            conf.locale = new Locale("ar");
            res.updateConfiguration(conf, dm);
            Utils.savePrefs(this, "language", "ar");
        } else {
            conf.locale = new Locale("en");
            res.updateConfiguration(conf, dm);
            Utils.savePrefs(this, "language", "en");

        }

        // Only a launch with extras opens the player: the "sermons" extra is parsed by Gson into a
        // Sermon list through the TypeToken, and playback starts at index 0 with the "image"
        // extra, or an empty string when that extra is missing or empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String json = bundle.getString("sermons");
            List<Sermon> sermons = new ArrayList<>();
            Type type = new TypeToken<ArrayList<Sermon>>() {
            }.getType();
            Gson gson = new Gson();
            sermons = gson.fromJson(json, type);
            String imageUrl = !TextUtils.isEmpty(getIntent().getExtras().getString("image")) ?
                    getIntent().getExtras().getString("image") : "";
            EventBus.getDefault().post(new ChangeFragment(MusicPlayerFragment.newInstance(sermons, 0, imageUrl), true));
        }

    }

    protected void onBackClicked() {
        pop(null);
    }

    protected void alarmClicked() {
        EventBus.getDefault().post(new ChangeFragment(AlarmsFragment.newInstance()));
    }

    protected void messageClicked() {
        sendEmail();
    }

    protected void shareClicked() {
        dialogUtil.dismissCurrentDialog();
        // Sharing needs at least one stored User and one stored Record; the first User's code keys
        // the node under "users" where that user and the full record list are written before the
        // dialog appears.
        if (User.listAll(User.class).size() > 0 && Record.listAll(Record.class).size() > 0) {
            final User user = User.listAll(User.class).get(0);
            List<Record> records = Record.listAll(Record.class);
            MyApp.getFireBase().child("users").child(user.code).child("user").setValue(user);
            MyApp.getFireBase().child("users").child(user.code).child("records").setValue(records);
            final User u = User.listAll(User.class).get(0);

            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This activity subscribes to SendEmailEvent on the posting thread, so the
                    // appointment email chooser starts here, before the code-sharing chooser
                    // below.
                    EventBus.getDefault().post(new SendEmailEvent());
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.epriest_login_me));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.epriest_login_me_message, u.code, "https://play.google.com/store/apps/details?id=" + getPackageName()));
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share Your Code"));
                }
            };

            DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogUtil.dismissCurrentDialog();
                }
            };
            dialogUtil.showConfirmDialog(getString(R.string.epriest_share_with_priest, u.code),
                    getString(R.string.epriest_share_now),
                    getString(R.string.epriest_no),
                    okListener,
                    noListener);
        } else {
            Toast.makeText(this, "You havent record anything", Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void showAlarm(ShowAlarmEvent event) {
        // Runs on whichever thread posts the event; the event names a view id in the activity
        // layout and the visibility to give it.
        findViewById(event.viewId).setVisibility(event.visibility);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFragment(ChangeFragment changeFragment) {
        setFragment(changeFragment);
    }

    protected void onShareSermonClicked() {
        EventBus.getDefault().post(new ShareSermonEvent());
    }

    protected void afterInject() {

    }

    @Subscribe
    public void popFragment(PopFragmentEvent event) {
        pop(event.tag);
    }

    public void setFragment(ChangeFragment event) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Clearing pops every back stack entry inclusive and empties the history, so the new
        // fragment becomes the only one and a back press on it finishes the activity.
        if (event.clearHistory) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragments.clear();
            currentFragment = null;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (event.customAnimation) {
            transaction.setCustomAnimations(event.entranceAnimation, event.exitAnimation);
        }
        // With both flags set, this four-argument call replaces the two animations set just above
        // and adds the ones used when the back stack is popped.
        if (event.customAnimationReverse) {
            transaction.setCustomAnimations(event.entranceAnimation, event.exitAnimation,
                    event.reverseEntranceAnimation, event.reverseExitAnimation);
        }

        if (event.fragmentEventType == FragmentEventType.ADD) {
            transaction.add(R.id.fragmentContainer, event.fragment, event.tag);
        } else {
            // For a replace, this flag overrides any custom animations chosen above with fixed
            // slide animations.
            if (event.animation) {
                transaction.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_right,
                        R.anim.slide_out_right,
                        R.anim.slide_out_right);
            }
            transaction.replace(R.id.fragmentContainer, event.fragment, event.tag);
        }
        // The tag also names the back stack entry that pop later passes to popBackStack.
        if (event.backStack) {
            transaction.addToBackStack(event.tag);
        }

        // The transaction is scheduled rather than run now, so a commit made from onCreate
        // executes after the layout holding fragmentContainer is set.
        transaction.commitAllowingStateLoss();

        // The fragment being replaced joins the history whether or not backStack was set.
        if (currentFragment != null) {
            fragments.add(currentFragment);
        }
        currentFragment = event.fragment;
        // The ChangeFragment events posted in onCreate arrive before SermonsActivity_ has set the
        // layout, while shareSermon is still null; the layout starts with it hidden and the
        // player screen shows it itself when it opens.
        if (shareSermon == null) {
            return;
        }
        // The share-sermon button is shown only for the player fragment, in its base or subclass
        // form, and hidden for every other screen.
        if (event.fragment instanceof MusicPlayerFragment_ || event.fragment instanceof MusicPlayerFragment) {
            shareSermon.setVisibility(View.VISIBLE);
        } else {
            shareSermon.setVisibility(View.GONE);
        }


    }

    private void pop(String tag) {
        // Example: with history [A, B] and C shown, back pops to B's entry, leaving [A] and B
        // current; the next back returns to A; a third finds the list empty and finishes.
        if (fragments.size() < 1) {
            finish();
            return;
        }
        Fragment f = fragments.get(fragments.size() - 1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (tag != null) {
            // Flag 0 pops the entries above the named one but keeps it, so the fragment that entry
            // added is shown again; with an explicit tag the history still loses only its last
            // item.
            fragmentManager.popBackStack(tag, 0);
        } else {
            fragmentManager.popBackStack(f.getTag(), 0);
        }
        fragments.remove(f);
        currentFragment = f;
    }

    private void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.epriest_ask_appointment));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.epriest_email_text));
        emailIntent.setType("text/plain");


        startActivity(Intent.createChooser(emailIntent, "Send message"));
    }

    @Subscribe
    public void sendEmail(SendEmailEvent event) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.epriest_ask_appointment));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.epriest_email_text));
        emailIntent.setType("text/plain");


        startActivity(Intent.createChooser(emailIntent, "Send message"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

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
            // Any exception from unregistering is swallowed so that super.onDestroy still runs.
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept inflation of every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
