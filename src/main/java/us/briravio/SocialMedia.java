/*
 * Screen of contact and social links: each public method taking a View is a click handler that
 * opens a web page, the dialer, a mail app or another activity, or shows a dialog offering to copy
 * a WhatsApp number. A hidden admin path shares state through two fields: counter counts taps on
 * the top bar and inputText holds what was typed into the code dialog. When the typed code
 * matches, the device subscribes to the messaging topic, and the isAdmin flag is stored in shared
 * preferences only after that subscription succeeds.
 */
package us.briravio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.FirebaseMessaging;

public class SocialMedia extends Activity {

    RelativeLayout barRelativeLayout;
    /**
     * Taps on the bar since the last Ok press; the dialog opens only when it equals exactly 7, and
     * it goes back to 0 only inside the Ok handler.
     */
    int counter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.socialmedia);
        // getActionBar() is dereferenced directly, so this relies on the activity's theme
        // providing an action bar.
        getActionBar().hide();

        barRelativeLayout = (RelativeLayout) findViewById(R.id.bar);
        // Tapping the bar seven times opens the admin code prompt
        barRelativeLayout.setOnClickListener(view -> {
            counter++;
            if (counter == 7) {
                new MaterialDialog.Builder(SocialMedia.this)
                        .positiveText("Ok")
                        .title("Enter the code below please")
                        .input("write here...", "", (materialDialog1, charSequence) -> inputText = charSequence.toString())
                        // The input callback runs on every change, so inputText holds the typed
                        // code before onPositive reads it (otherwise it runs after onPositive).
                        .alwaysCallInputCallback()
                        .onPositive((materialDialog, dialogAction) -> {
                            // trim and equalsIgnoreCase make the check forgiving, so surrounding
                            // spaces or a different letter case still match the fixed code.
                            if (inputText.trim().equalsIgnoreCase("ADMIN_CODE_PLACEHOLDER")) {
                                // The admin flag is written only in the success listener, so a
                                // failed subscription stores nothing.
                                FirebaseMessaging.getInstance().subscribeToTopic("review")
                                        .addOnSuccessListener(aVoid -> {
                                            materialDialog.dismiss();
                                            Toast.makeText(SocialMedia.this, "Successfull", Toast.LENGTH_SHORT).show();
                                            SharedPreferences.Editor editor = getSharedPreferences("androidx.multidex", 0).edit();
                                            editor.putBoolean("isAdmin", true);
                                            // commit() writes synchronously, so the flag is on
                                            // disk before the listener returns; anything reading
                                            // isAdmin must open the same preferences file name
                                            // used here.
                                            editor.commit();
                                        });
                            } else {
                                Toast.makeText(SocialMedia.this, "Password is wrong", Toast.LENGTH_SHORT).show();
                            }
                            // Runs whether or not the code matched, so each further attempt needs
                            // seven new taps.
                            counter = 0;
                        })
                        .show();
            }
        });
    }

    /**
     * Starts empty so trim() in the Ok handler has a value even if nothing was typed; an empty
     * input simply fails the comparison.
     */
    String inputText = "";

    /**
     * The handlers from fb through radio_fb each open a fixed web address with ACTION_VIEW,
     * leaving it to the user's browser or a matching app to handle.
     */
    public void fb(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplehymnspage")));
    }

    public void youtube(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/examplechannel")));
    }

    public void twitter(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleaccount")));
    }

    public void soundcloud(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://soundcloud.com/example-artist")));
    }

    public void itunespodcast(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://itunes.apple.com/us/podcast/example-podcast/id000000000?mt=2")));
    }

    public void forums(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://hymncast.example/discussions-2/")));
    }

    public void radio_fb(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleradiopage")));
    }

    public void callToListen(View view) {
        startActivity(new Intent(this, CallToListenActivity.class));
    }


    public void email(View view) {
        // define the intent parameters
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // An empty mailto: URI with ACTION_SENDTO limits the choice to email apps, while
        // recipients and subject travel as extras.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@hymncast.example", "info@hymncast.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "HymnCast App Email: ");
        // check to find an app than can handle the action
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }

    }

    public void call(View view) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:+15555550100"));
        // From Android 6.0 CALL_PHONE is a runtime permission; without it the method returns
        // quietly, neither dialing nor asking for the permission, while older versions rely on the
        // install-time grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            startActivity(intent);
        }
    }

    /**
     * Shows a non-cancelable dialog, so Back does not close it; the positive button copies the
     * number to the clipboard and the negative button closes the dialog.
     */
    public void whatsapp(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SocialMedia.this);
        builder.setMessage("ارسل رساله من حسابك علي الواتس اب لرقم\n+15555550101\nو اكتب فيها يسوع المسيح و استلم معنا رساله يوميه من ايات و ترانيم و تاملات")
                .setCancelable(false)
                .setPositiveButton("نسخ رقم الهاتف", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int sdk = Build.VERSION.SDK_INT;
                        // Below Honeycomb only the older android.text clipboard exists and it
                        // takes plain text; newer versions take a labelled ClipData.
                        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText("+15555550101");
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied text", "+15555550101");
                            clipboard.setPrimaryClip(clip);
                        }
                    }
                })
                .setNegativeButton("إخفاء", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        // The message TextView exists only after show() builds the dialog, so findViewById must
        // come after it to centre the text and set its size.
        alert.show();
        TextView tv = (TextView) alert.findViewById(android.R.id.message);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(13);
    }

    /**
     * Same dialog as whatsapp() but with an English message and a different number; the button
     * labels are the same as in whatsapp().
     */
    public void whatsapp2(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SocialMedia.this);
        builder.setMessage("Send  a message from your what's app account to  number +1 (555) 555-0102 and write in it \"Jesus Christ\" and receive daily verses , contemplations , photos and more")
                .setCancelable(false)
                .setPositiveButton("نسخ رقم الهاتف", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText("+15555550102");
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied text", "+15555550102");
                            clipboard.setPrimaryClip(clip);
                        }
                    }
                })
                .setNegativeButton("إخفاء", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        TextView tv = (TextView) alert.findViewById(android.R.id.message);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(13);
    }

    /**
     * Bound from the layout; finishing returns to whichever screen started this one.
     */
    public void back(View view) {
        finish();
    }

}
