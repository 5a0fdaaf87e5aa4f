/*
 * Shows radio stations in a grid, fetched asynchronously through the app's RestService, and opens
 * EnglishRadio_MainActivity for the tapped station. The subclass AllRadiosActivity_ sets the
 * layout, fills gridView and pBar, wires back to backClicked and then calls afterViews. The chosen
 * station is handed on through ObjectCache under the key selectedRadio.
 */
package us.briravio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.adapters.RadioAdapter;
import us.briravio.utils.ObjectCache;

public class AllRadiosActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    RadioAdapter adapter;

    GridView gridView;
    ProgressBar pBar;

    RestService api;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * gridView and pBar must already be set; if called earlier, gridView is null and setAdapter
     * throws.
     */
    public void afterViews() {
        // The adapter starts empty and is filled in place when the response arrives;
        // notifyDataSetChanged then redraws the grid.
        adapter = new RadioAdapter(this, new ArrayList<us.briravio.models.Radio>());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        api = MyApp.getApi();
        api.getRadios(new Callback<List<us.briravio.models.Radio>>() {
            @Override
            public void success(List<us.briravio.models.Radio> radios, Response response) {
                pBar.setVisibility(View.GONE);
                adapter.radios.addAll(radios);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only a toast is shown, and the list stays empty.
                Toast.makeText(getApplicationContext(), "An error occured , please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void backClicked() {
        finish();
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Log.d("burasi","calisti");
        // Position i indexes the adapter's list. The radio is saved under selectedRadio and
        // committed before the next screen starts.
        us.briravio.models.Radio radio = adapter.getItem(i);
        ObjectCache objectCache = ObjectCache.getInstance(getApplicationContext());
        objectCache.putObject("selectedRadio", radio);
        objectCache.commit();
        startActivity(new Intent(this,EnglishRadio_MainActivity.class));
    }


    @Override
    protected void attachBaseContext(Context baseContext) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(baseContext));
    }
}
