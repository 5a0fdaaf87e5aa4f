/*
 * Application subclass that prepares shared services when the process starts and exposes them
 * through static getters. onCreate stores the context, sets up Firebase and a database reference,
 * builds an OkHttp client and a Retrofit RestAdapter, plants a Timber tree, schedules prayer
 * reminder alarms on first start, sets up font injection and subscribes to a messaging topic. The
 * static fields start out null and are only filled in by onCreate. Callers of getApi, getFireBase
 * or getCtx therefore depend on onCreate having run first, which Android does before any activity
 * or service starts.
 */
package us.briravio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.orm.SugarApp;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

import timber.log.Timber;

import us.briravio.enums.PrayerTypes;
import us.briravio.models.sugar.Alarm;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.Sermon;
import us.briravio.prayerreminder.PrayerReminderService;
import us.briravio.utils.LenientGsonConverter;
import us.briravio.utils.Utils;

public class MyApp extends SugarApp {
    // Firebase Reference
    public static DatabaseReference myFirebaseRef;
    // Application Context
    public static Context ctx;
    // RestAdapter for Retrofit
    public static RestAdapter restAdapter;
    // Api singleton
    public static RestService api;

    /**
     * Callback used from the parent class. This is where the work begins.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
        FirebaseApp.initializeApp(this);

        // Each Sugar table (sermons, alarms, records) gets one lookup by id 1 during startup. The
        // returned rows are discarded.
        Sermon.findById(Sermon.class, 1L);
        Alarm.findById(Alarm.class, 1L);
        Record.findById(Record.class, 1L);



        FirebaseApp.initializeApp(this);
        // This reference is kept in the static field that getFireBase returns.
        myFirebaseRef = FirebaseDatabase.getInstance().getReference("");

        MyApp.LoggingInterceptor logging = new MyApp.LoggingInterceptor();
        OkHttpClient client = new OkHttpClient();
        client.interceptors().add(logging);
        // Connect, read and write each time out after 5000 ms, so a stalled request fails with an
        // IOException instead of hanging.
        client.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(5000, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(5000, TimeUnit.MILLISECONDS);

        // The endpoint comes from a string resource, and JSON is parsed through
        // LenientGsonConverter. Retrofit's own logging is turned off. getApi builds service
        // proxies from this adapter.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getString(R.string.api_root))
                .setConverter(new LenientGsonConverter(new Gson()))
                .setClient(new OkClient(client))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        // Every later Timber call goes to this tree, which drops all output.
        Timber.plant(new MyApp.CrashReportingTree());

        // The flag is stored as a string. setPrayerReminders writes "true" when it finishes, so
        // alarms are scheduled only while the stored value is still "false" or absent, which in
        // practice means the first start.
        if (Utils.getPrefValue(this, "prayer_reminder", "false").equals("false")){
            setPrayerReminders();
        }

        // The Calligraphy interceptor hooks view inflation so that views pick up fonts through the
        // fontPath attribute. "assets" is the default path.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("assets")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Subscribes this install to the "android" messaging topic. Nothing happens on success.
        FirebaseMessaging.getInstance().subscribeToTopic("android")
                .addOnSuccessListener(aVoid -> {

                });

    }

    // uses AlarmMangager to schedule the prayer reminders to make sure they work correctly without the app being open.
    private void setPrayerReminders(){
        Log.d("calisti","evet");
        // The current time is taken once, so every hour in the loop is compared against the same
        // instant.
        Calendar now = Calendar.getInstance();

        AlarmManager am=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
        ArrayList<PendingIntent> pendingIntents = new ArrayList<>();
        // Hours 5 through 22 give 18 alarms, one on each full hour. Example: at 10:30, hours 5
        // through 10 are pushed to tomorrow, while 11 through 22 fire later today.
        for (int i=5;i<23;i++) {

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, i);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // An exact match (compareTo returns 0) also moves to tomorrow, so no alarm is set for
            // the current instant.
            if (cal.compareTo(now) <= 0) {
                cal.add(Calendar.DATE, 1);
            }



            Intent reminderIntent = new Intent(this, PrayerReminderService.class);
            reminderIntent.putExtra("hour", i);

            // Hours map to prayer types in blocks of three: 5–7 MATINS, 8–10 THIRD, 11–13 SIXTH,
            // 14–16 NINTH, 17–19 SUNSET and 20–22 RETIRING. For example, i = 15 gives NINTH.
            if (i < 8) {
                reminderIntent.putExtra("type", PrayerTypes.MATINS.name());
            } else if (i < 11) {
                reminderIntent.putExtra("type", PrayerTypes.THIRD.name());
            } else if (i < 14) {
                reminderIntent.putExtra("type", PrayerTypes.SIXTH.name());
            } else if (i < 17) {
                reminderIntent.putExtra("type", PrayerTypes.NINTH.name());
            } else if (i < 20) {
                reminderIntent.putExtra("type", PrayerTypes.SUNSET.name());
            } else if (i < 23) {
                reminderIntent.putExtra("type", PrayerTypes.RETIRING.name());
            }

            PendingIntent pi;
            // IMPORTANT: When creating a PendingIntent, the request code must be unique for every pending intent,
            // otherwise the latest intent always overrides the other.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12 (API S) on, a PendingIntent must declare its mutability. The
                // request code is the hour, which keeps the code unique across the loop.
                pi = PendingIntent.getService(this, i, reminderIntent, PendingIntent.FLAG_MUTABLE);
            } else {
                pi = PendingIntent.getService(this, i, reminderIntent, 0);
            }
            // RTC_WAKEUP wakes the device at wall-clock time, and the alarm repeats once a day
            // from the first trigger.
            am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);

            pendingIntents.add(pi);

        }

        // Written as the string "true", which makes the check in onCreate skip scheduling on later
        // starts.
        Utils.savePrefs(this, "prayer_reminder", "true");

    }


    /**
     * Get The RestService API so we can access the API
     *
     * @return the API service
     */
    public static RestService getApi() {
        // Each call creates a fresh service proxy from restAdapter and also stores it in the
        // static api field. It throws a NullPointerException if onCreate has not yet built
        // restAdapter.
        return api = restAdapter.create(RestService.class);
    }

    /**
     * Get a reference to the firebase.
     *
     * @return Firebase reference
     */
    public static DatabaseReference getFireBase() {
        return myFirebaseRef;
    }

    /**
     * Use this to get a reference to the context locally.
     *
     * @return Returns the application context
     */
    public static Context getCtx() {
        return ctx;
    }

    /**
     * A tree that discards all log output.
     */
    private static class CrashReportingTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable throwable) {
        }
    }

    /**
     * Passes OkHttp requests through unchanged.
     */
    public static class LoggingInterceptor implements Interceptor {

        public String TAG = "LoggingInterceptor";

        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }

    /**
     * @param base the application context from attachBaseContext()
     */
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed before super.attachBaseContext and before any other app code,
        // so that classes in secondary dex files can be loaded.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }
}
