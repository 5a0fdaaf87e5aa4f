/*
 * Decides whether a session is still valid and sends the app to the login, entrance or dashboard
 * screen by posting ChangeFragment events on the default EventBus. The activity registers with the
 * bus in onCreate and unregisters in onDestroy. The session rule reads the "last_login"
 * preference, parsed as a month name, day, year and 12-hour time. A value that is missing,
 * unparsable or at least 600 seconds old leads to login. onCreate also sends the app to the
 * entrance screen when no User record exists, and onResume rechecks the session age after a short
 * delay.
 */
package us.briravio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import us.briravio.events.ChangeFragment;
import us.briravio.fragments.epriest.DashboardFragmentNew;
import us.briravio.fragments.epriest.EntranceFragment;
import us.briravio.fragments.epriest.ForgotPasswordFragment;
import us.briravio.fragments.epriest.LoginFragment;
import us.briravio.fragments.epriest.SignUpFragment;
import us.briravio.models.sugar.User;
import us.briravio.utils.Utils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Read by onCreate and checkLogin. While it holds a login, sign-up, password-reset or entrance
     * fragment, neither check posts a redirect.
     */
    protected Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        EventBus.getDefault().register(this);

        if(!(currentFragment instanceof LoginFragment) && !(currentFragment instanceof SignUpFragment)
                && !(currentFragment instanceof ForgotPasswordFragment)
                && !(currentFragment instanceof EntranceFragment)) {
            // An empty User table leads to the entrance screen; any saved user goes through the
            // login-age check instead.
            if(User.listAll(User.class).size()>0) {
                String last_login = Utils.getPrefValue(this, "last_login", "0");
                SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy hh:mm aa");
                Log.d("last-login", last_login + " -- "+format.format(new Date()));
                // The default "0" means no login was ever recorded, so the user is sent straight
                // to login.
                if (!last_login.equals("0")) {
                    try {
                        Date last_login_date = new SimpleDateFormat("MMMM d, yyyy hh:mm aa").parse(last_login);
                        Date current_date = new Date();
                        // Integer division truncates to whole seconds. For example, 540000 ms
                        // gives 540 s and opens the dashboard, 599999 ms gives 599 s and also
                        // opens the dashboard, and 600000 ms gives 600 s and forces login.
                        long diff = current_date.getTime() - last_login_date.getTime();
                        Log.d("difference", String.valueOf(diff) + " -- " + String.valueOf(diff / 1000));
                        // A login from less than ten minutes ago goes straight to the dashboard
                        if (diff / 1000 < 600) {
                            EventBus.getDefault().post(new ChangeFragment(DashboardFragmentNew.newInstance(), true).disableAnimation());
                        } else {
                            EventBus.getDefault().post(new ChangeFragment(LoginFragment.newInstance(), true).disableAnimation());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new ChangeFragment(LoginFragment.newInstance(), true).disableAnimation());
                    }
                } else {
                    EventBus.getDefault().post(new ChangeFragment(LoginFragment.newInstance(), true).disableAnimation());
                }
            } else {
                EventBus.getDefault().post(new ChangeFragment(EntranceFragment.newInstance(), true).disableAnimation());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Any failure from unregister is swallowed so that super.onDestroy still runs.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The Handler posts to the main thread's queue, so checkLogin runs 100 ms after onResume
        // and sees currentFragment as it stands then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLogin();
            }
        }, 100);
        super.onResume();
    }

    /**
     * Unlike onCreate, this only ever forces login: a recent session leaves the current screen
     * alone, and the User table is not consulted. The 600-second limit and the parse rules are the
     * same as in onCreate.
     */
    private void checkLogin() {

        if(!(currentFragment instanceof LoginFragment) && !(currentFragment instanceof SignUpFragment)
                && !(currentFragment instanceof ForgotPasswordFragment)
                && !(currentFragment instanceof EntranceFragment)) {

            String last_login = Utils.getPrefValue(this, "last_login", "0");
            if (!last_login.equals("0")) {
                try {
                    Date last_login_date = new SimpleDateFormat("MMMM d, yyyy hh:mm aa").parse(last_login);
                    Date current_date = new Date();
                    long diff = current_date.getTime() - last_login_date.getTime();
                    Log.d("difference", String.valueOf(diff) + " -- " + String.valueOf(diff / 1000));
                    if (diff / 1000 >= 600) {
                        EventBus.getDefault().post(new ChangeFragment(LoginFragment.newInstance(), true).disableAnimation());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new ChangeFragment(LoginFragment.newInstance(), true).disableAnimation());
                }
            } else {
                EventBus.getDefault().post(new ChangeFragment(LoginFragment.newInstance(), true).disableAnimation());
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump routes this activity's view inflation through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Called by BaseActivity_ before BaseActivity's onCreate body runs; the default does nothing.
     */
    protected void afterInject() {
        /*
              OVERRIDE THIS METHOD!
         */
    }
    @Subscribe
    public void onEmptyEvent(long key) {}

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }
}
