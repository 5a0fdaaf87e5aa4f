/*
 * Hosts a stack of fragments in R.id.fragmentContainer, along with the toolbar actions that
 * SpiritualActivity_ wires to onBackClicked, alarmClicked, messageClicked and shareClicked.
 * Navigation arrives as EventBus events: ChangeFragment goes to setFragment and PopFragmentEvent
 * goes to pop, and together these keep the fragments list and currentFragment in step with the
 * FragmentManager back stack. onCreate applies the stored language before the subclass sets the
 * layout. The first stored User and all Record rows are written under users/<code> when sharing,
 * and again on pause, stop and destroy. A pending logout deletes the users after a short delay.
 */
package us.briravio.epriest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.briravio.BaseActivity;
import us.briravio.MyApp;
import us.briravio.R;
import us.briravio.alarm.ScheduleClient;
import us.briravio.enums.FragmentEventType;
import us.briravio.events.ChangeFragment;
import us.briravio.events.PopFragmentEvent;
import us.briravio.events.SendEmailEvent;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.fragments.epriest.AlarmsFragment;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.User;
import us.briravio.utils.DialogUtil;
import us.briravio.utils.Utils;

public class SpiritualActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected ImageView backButton, alarm, share, message;
    /**
     * History of fragments shown before currentFragment, oldest first: setFragment appends the
     * outgoing fragment and pop takes the last one back. After showing A, then B, then C, the list
     * is [A, B] and C is current.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ScheduleClient scheduleClient;
    protected DialogUtil dialogUtil;
    private String alarmSubject;
    private String starttime;

    /**
     * Goes back one history entry, or finishes the activity when the history is empty.
     */
    protected void onBackClicked() {
        pop(null);    }

    /**
     * The event reaches setFragment through the changeFragment subscriber below.
     */
    protected void alarmClicked() {
        EventBus.getDefault().post(new ChangeFragment(AlarmsFragment.newInstance()));
    }

    protected void messageClicked() {
        sendEmail();
    }

    /**
     * Needs at least one User and one Record. The first user and every record are uploaded under
     * users/<code> before the confirm dialog offers to share the code.
     */
    protected void shareClicked() {
        dialogUtil.dismissCurrentDialog();
        List<User> users = User.listAll(User.class);
        List<Record> records = Record.listAll(Record.class);
        if (users.size() > 0 && records.size() > 0) {
            User account = users.get(0);
            MyApp.getFireBase()
                    .child("users")
                    .child(account.code)
                    .child("user")
                    .setValue(account);

            MyApp.getFireBase()
                    .child("users")
                    .child(account.code)
                    .child("records")
                    .setValue(records);

            User user = users.get(0);
            // Yes posts SendEmailEvent, which the sendEmail subscriber answers with a message
            // chooser, and then opens a second chooser sharing the user's code and a store link
            // built from the package name.
            DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    EventBus.getDefault().post(new SendEmailEvent());
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.epriest_login_me));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.epriest_login_me_message, user.code, "https://play.google.com/store/apps/details?id=" + getPackageName()));
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share Your Code"));
                }
            };
            DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogUtil.dismissCurrentDialog();
                }
            };
            dialogUtil.showConfirmDialog(getString(R.string.epriest_share_with_priest, user.code), getString(R.string.epriest_share_now), getString(R.string.epriest_no), yesListener, noListener);
        } else {
            Toast.makeText(SpiritualActivity.this, "You havent record anything", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only "ar" selects Arabic; any other stored value falls back to English and is rewritten
        // as "en", so afterwards the pref holds one of the two. This runs after super.onCreate but
        // before SpiritualActivity_ calls setContentView, so the layout inflates with the chosen
        // locale.
        String language = Utils.getPrefValue(this, "language", "en");
        if (language.equals("ar")) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.locale = new Locale("ar");
            res.updateConfiguration(conf, dm);
            Utils.savePrefs(this, "language", "ar");
        } else {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.locale = new Locale("en");
            res.updateConfiguration(conf, dm);
            Utils.savePrefs(this, "language", "en");
        }
    }


    /**
     * Empty hook that SpiritualActivity_.init_ calls after dialogUtil is assigned.
     */
    @Override
    protected void afterInject() {
    }

    /**
     * Shows or hides the view with the event's id; with no thread mode given, it runs on the
     * posting thread.
     */
    @Subscribe
    public void showAlarm(ShowAlarmEvent showAlarmEvent) {
        View viewById = findViewById(showAlarmEvent.viewId);
        viewById.setVisibility(showAlarmEvent.visibility);
    }

    /**
     * MAIN delivery keeps fragment transactions on the main thread, whatever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFragment(ChangeFragment event) {
        setFragment(event);
    }

    @Subscribe
    public void popFragment(PopFragmentEvent event) {
        pop(event.tag);
    }

    public void setFragment(ChangeFragment change) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Clearing history pops the whole back stack at once and empties the list, so a later pop
        // finishes the activity.
        if (change.clearHistory) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragments.clear();
            currentFragment = null;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (change.customAnimation) {
            transaction.setCustomAnimations(change.entranceAnimation, change.exitAnimation);
        }
        // When both animation flags are set, this later call wins and adds the reverse pair used
        // on pop.
        if (change.customAnimationReverse) {
            transaction.setCustomAnimations(change.entranceAnimation, change.exitAnimation, change.reverseEntranceAnimation, change.reverseExitAnimation);
        }
        // ADD leaves the earlier fragment in the container beneath the new one. REPLACE removes
        // it, and its animation flag overrides any animation set above.
        if (change.fragmentEventType == FragmentEventType.ADD) {
            transaction.add(R.id.fragmentContainer, change.fragment, change.tag);
        } else {
            if (change.animation) {
                transaction.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_out_right);
            }
            transaction.replace(R.id.fragmentContainer, change.fragment, change.tag);
        }
        // The back stack entry is named by the tag, which pop later passes to popBackStack.
        if (change.backStack) {
            transaction.addToBackStack(change.tag);
        }
        // Allows committing after state is saved, at the cost of the transaction not being
        // restored with that state.
        transaction.commitAllowingStateLoss();
        // The outgoing fragment moves into history only after the commit, and the new one becomes
        // current.
        if (currentFragment != null) {
            fragments.add(currentFragment);
        }
        currentFragment = change.fragment;
    }

    /**
     * A null tag returns to the last history fragment by its own tag. Flag 0 keeps that entry and
     * removes only the entries above it. popBackStack runs asynchronously, but the list and
     * currentFragment are updated right away.
     */
    private void pop(String tag) {
        // With no history there is nothing to return to, so the activity closes.
        if (fragments.size() < 1) {
            finish();
            return;
        }
        Fragment fragment = fragments.get(fragments.size() - 1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (tag != null) {
            fragmentManager.popBackStack(tag, 0);
        } else {
            fragmentManager.popBackStack(fragment.getTag(), 0);
        }
        // Example: with history [A, B] and C current, pop(null) pops to B's entry, leaving [A]
        // with B current. An explicit tag may drop several stack entries, while the list still
        // loses only one.
        fragments.remove(fragment);
        currentFragment = fragment;
    }

    /**
     * Builds the same appointment message chooser as the SendEmailEvent subscriber below.
     */
    private void sendEmail() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.epriest_ask_appointment));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.epriest_email_text));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Send message"));
    }

    @Subscribe
    public void sendEmail(SendEmailEvent event) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.epriest_ask_appointment));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.epriest_email_text));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Send message"));
    }

    /**
     * Uploads only when the first user has a non-empty code. An empty user list throws
     * IndexOutOfBoundsException, which is printed, and nothing is sent.
     */
    @Override
    protected void onStop() {
        super.onStop();
        List<User> users = User.listAll(User.class);
        List<Record> records = Record.listAll(Record.class);
        if (users.size() >= 0 && records.size() >= 0) {
            try {
                User user = users.get(0);
                if (user != null && !TextUtils.isEmpty(user.code)) {
                    MyApp.getFireBase()
                            .child("users")
                            .child(user.code)
                            .child("user")
                            .setValue(user);
                    MyApp.getFireBase()
                            .child("users")
                            .child(user.code)
                            .child("records")
                            .setValue(records);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same upload without the code check; any exception, such as one from an empty user list, ends
     * it silently.
     */
    @Override
    protected void onPause() {
        super.onPause();
        List<User> users = User.listAll(User.class);
        List<Record> records = Record.listAll(Record.class);
        if (users.size() >= 0 && records.size() >= 0) {
            try {
                User user = users.get(0);
                MyApp.getFireBase()
                        .child("users")
                        .child(user.code)
                        .child("user")
                        .setValue(user);
                MyApp.getFireBase()
                        .child("users")
                        .child(user.code)
                        .child("records")
                        .setValue(records);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        List<User> users = User.listAll(User.class);
        List<Record> records = Record.listAll(Record.class);
        if (users.size() >= 0 && records.size() >= 0) {
            try {
                User user = users.get(0);
                MyApp.getFireBase()
                        .child("users")
                        .child(user.code)
                        .child("user")
                        .setValue(user);
                MyApp.getFireBase()
                        .child("users")
                        .child(user.code)
                        .child("records")
                        .setValue(records);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A pending logout is finished one second later on this thread's looper: the flag is reset
        // and every User row is deleted, after the upload above has been issued.
        if (Utils.getPrefValue(this, "logout", "false").equals("true")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.savePrefs(getApplicationContext(), "logout", "false");
                    User.deleteAll(User.class);
                }
            }, 1000);
        }
    }


    /**
     * Wrapping the base context lets ViewPump intercept view inflation for this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
