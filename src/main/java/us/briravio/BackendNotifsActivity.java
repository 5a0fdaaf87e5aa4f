/*
 * Shows a list of backend notifications. On create it binds views and asks the REST API for
 * notifications from a stored date. onNotifsFetched then fills a RecyclerView or shows an empty
 * message. The screen also resets the unread-notification count and the launcher badge to zero. It
 * shows the reports link only when shared preferences flag the user as admin. The progress bar is
 * hidden on both success and failure, and the back button finishes the activity.
 */
package us.briravio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.joda.time.DateTime;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.adapters.BackendNotifsAdapter;
import us.briravio.models.BackendNotifs;

public class BackendNotifsActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_tv)
    TextView emptyTv;

    @BindView(R.id.backbtn)
    ImageView backbtn;

    @BindView(R.id.ireports_tv)
    TextView ireportsTv;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    RestService api;

    private static final int PREFERENCES_MODE = Context.MODE_PRIVATE;
    private static final String PREFERENCES_NAME = "us.briravio";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backend_notifs);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        api = MyApp.getApi();
        DateTime dateTime = DateTime.now();
        // The date sent to the API comes from the "backendNotifs" preference. On first run it is
        // today's date as two-digit day, two-digit month and four-digit year, separated by dots,
        // and it is saved then. Nothing here rewrites it, so later launches send that first date.
        preferences = getSharedPreferences(PREFERENCES_NAME, PREFERENCES_MODE);
        editor = preferences.edit();
        String date;
        if(!TextUtils.isEmpty(preferences.getString("backendNotifs", ""))) {
            date = preferences.getString("backendNotifs", "");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            date = sdf.format(dateTime.getMillis());
            editor.putString("backendNotifs", date);
            editor.apply();
        }

        // The two empty strings fill the remaining query arguments. The callback runs
        // asynchronously, so the list appears after onCreate has returned.
        api.getBackendNotifs(date, "", "", new Callback<List<BackendNotifs>>() {
            @Override
            public void success(List<BackendNotifs> backendNotifs, Response response) {
               onNotifsFetched(backendNotifs);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the spinner is hidden, so the list and the empty message keep
                // their layout-defined visibility.
                progressBar.setVisibility(View.GONE);
            }
        });

        // The notification count and the admin flag live in a different preference file from the
        // date. commit writes synchronously, before the badge is cleared, so the stored count and
        // the badge both read zero.
        SharedPreferences sharedPreferences = getSharedPreferences("androidx.multidex", PREFERENCES_MODE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        sharedPreferences.getInt("notifCount", 0);
        editor.putInt("notifCount", 0);
        editor.commit();
         ShortcutBadger.applyCount(this, 0);
        // A missing flag defaults to false, which keeps the reports link hidden.
        boolean isAdmin = sharedPreferences.getBoolean("isAdmin", false);
        if(isAdmin)
            ireportsTv.setVisibility(View.VISIBLE);
        else
            ireportsTv.setVisibility(View.GONE);
    }

    /**
     * Called from the API success callback. A zero-size list swaps the RecyclerView for the empty
     * message. Otherwise a new adapter is built over the fetched list.
     */
    void onNotifsFetched(List<BackendNotifs> backendNotifs) {
        progressBar.setVisibility(View.GONE);
        if(backendNotifs.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTv.setVisibility(View.GONE);
            recyclerView.setAdapter(new BackendNotifsAdapter(this, backendNotifs));
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.backbtn)
    void onBackClicked() {
        finish();
    }

    @OnClick(R.id.ireports_tv)
    void onIreportsClicked() {
        // Hands the admin reports address to whatever app handles ACTION_VIEW for it, typically a
        // browser.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://app.example/admin/guestireporter"));
        startActivity(intent);
    }

}
