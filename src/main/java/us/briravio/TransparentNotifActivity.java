/*
 * Shows a notification's title, message and image, and optionally plays a sound, all taken from
 * the launching intent's extras.
 */
package us.briravio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import us.briravio.utils.DialogUtil;

public class TransparentNotifActivity extends Activity {

    TextView title;

    TextView message;

    ImageView image;

    DialogUtil dialogUtil;

    MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called once the view fields are bound; expects the extras sound and image as resource ids,
     * with sound equal to -1 meaning no sound, plus the title and message strings.
     */
    protected void afterInject() {
        int sound = getIntent().getExtras().getInt("sound");
        int img = getIntent().getExtras().getInt("image");
        String titleText = getIntent().getExtras().getString("title");
        String desc = getIntent().getExtras().getString("message");

        if (sound != -1) {
            mPlayer = MediaPlayer.create(this, sound);
            mPlayer.start();
        }


        if (desc.equals("")) {
            // finish() does not return early, so the views below are still filled before the
            // activity closes.
            finish();
        }

        title.setText(titleText.toUpperCase());
        message.setText(desc);
        Picasso.with(this).load(img).fit().into(image);
    }


    public void done() {
        finish();
    }

}
