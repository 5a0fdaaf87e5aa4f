package us.briravio;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * Tells how to donate and opens the donation page in the browser. Started from the donation
 * containers of the home screens through DonateActivity_.intent(...).
 */
@EActivity(R.layout.activity_donate)
public class DonateActivity extends AppCompatActivity {

    @Click(R.id.donate_button)
    public void donateClicked() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.donate_url))));
    }

    @Click(R.id.back)
    public void backClicked() {
        finish();
    }
}
