/*
 * Shows phone numbers fetched from the REST service, inflating one row per entry with its key and
 * value into the numbers container. The request starts in onCreate, and rows are added only in the
 * success callback; on failure the container stays empty.
 */
package us.briravio;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.models.PhoneNumber;

public class CallToListenActivity extends Activity {
	TextView title;
	TextView text;
	LinearLayout numbers;

	/**
	 * Fetched from MyApp when the activity object is constructed, before onCreate.
	 */
	private RestService api = MyApp.getApi();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_call_listen);

		numbers = (LinearLayout) findViewById(R.id.numbers);
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Assumes the theme provides an action bar.
		getActionBar().hide();
		api.getCallToListenNumbers(new Callback<List<PhoneNumber>>() {

			@Override
			public void success(List<PhoneNumber> list, Response response) {
				for (PhoneNumber n : list) {
					// Inflated without a parent; addView below attaches each row in list order.
					View v = inflater.inflate(R.layout.item_call, null);

					TextView key = (TextView) v.findViewById(R.id.key);
					TextView value = (TextView) v.findViewById(R.id.value);

					key.setText(n.key);
					value.setText(n.value);

					numbers.addView(v);
				}
			}

			@Override
			public void failure(RetrofitError error) {

			}
		});

	}

	/**
	 * Takes a View so it matches the signature of a click handler; it only closes the screen.
	 */
	public void back(View v) {
		finish();
	}

}
