/*
 * Started service that turns one scheduled alarm into a visible reminder. The starting intent must
 * carry an int "hour" and a String "type" holding a PrayerTypes constant name. The service reads
 * the language, sound and text preferences and the six user-chosen prayer hours. It raises a
 * reminder only when the alarm's hour equals one of those hours. The type then selects the message
 * text, raw sound resource, image and title, which go as extras to TransparentNotifActivity_. The
 * service stops itself after handling each start command, so nothing stays running between alarms.
 */
package us.briravio.prayerreminder;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import us.briravio.R;
import us.briravio.TransparentNotifActivity_;
import us.briravio.enums.PrayerTypes;
import us.briravio.utils.Utils;

/**
 * Prayer Reminder Service that will notify users just as alarm
 **/

public class PrayerReminderService extends Service {

    /**
     * Reassigned on every getBoolValue call; no other method reads it.
     */
    private SharedPreferences prefs;

    public PrayerReminderService() {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Only starting the service is supported; any attempt to bind to it fails with this
        // exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A key that was never stored reads as false, so sound and text reminders stay off until a
     * preference sets them to true.
     */
    public boolean getBoolValue(String key) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean(key, false);
    }

    // onStartCommand,  called every time you call startService()
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int prayerResImageId;
        String prayerMsg = null;
        int prayerResId = -1;
        // Bundle.getInt returns 0 when the key is absent, and 0 matches none of the default hours.
        // getExtras returns null for an intent with no extras, and this line then throws.
        int hour = intent.getExtras().getInt("hour");
        String title = null;

        //Get prayer type
        String prayerType = intent.getExtras().getString("type");

        //Get language of prayer message
        String lang = Utils.getPrefValue(this, "prayer_language", "arabic");

        //Get sound enable prefernce
        boolean alarmSound = getBoolValue("sound_reminder");
        boolean textPref = getBoolValue("text_reminder");


        // Each hour is stored as a string and parsed here; a stored value that is not an integer
        // throws NumberFormatException and ends the command. With nothing stored, the defaults are
        // 6, 9, 12, 15, 18 and 21.
        int matinsHour = Integer.valueOf(Utils.getPrefValue(this, "matinsHour", "6"));
        int thirdHour = Integer.valueOf(Utils.getPrefValue(this, "thirdHour", "9"));
        int sixthHour = Integer.valueOf(Utils.getPrefValue(this, "sixthHour", "12"));
        // The preference key is read exactly as spelled; whatever screen saves this hour must use
        // the same key.
        int ninthHour = Integer.valueOf(Utils.getPrefValue(this, "ninethHour", "15"));
        int sunsetHour = Integer.valueOf(Utils.getPrefValue(this, "sunsetHour", "18"));
        int retiringHour = Integer.valueOf(Utils.getPrefValue(this, "retiringHour", "21"));


        //Check about the hour compare to hour set by user
        boolean contains = hour == matinsHour || hour == thirdHour || hour == sixthHour || hour == ninthHour || hour == sunsetHour || hour == retiringHour;


        // valueOf throws IllegalArgumentException for a name that matches no constant, and
        // NullPointerException when the "type" extra is missing.
        switch (PrayerTypes.valueOf(prayerType)) {
            case MATINS:
                // Any language value other than exactly "english", including the default "arabic",
                // selects the Arabic text and sound.
                if (lang.equals("english")) {
                    prayerResId = R.raw.sixamen;
                    prayerMsg = "The Morning Prayer of the blessed day, we offer to Christ our King and our God, beseeching Him to forgive us our sins.";
                } else {
                    prayerResId = R.raw.sixamar;
                    prayerMsg = "\u0635\u0644\u0627\u0629 \u0628\u0627\u0643\u0631 \u0645\u0646 \u0627\u0644\u0646\u0647\u0627\u0631 \u0627\u0644\u0645\u0628\u0627\u0631\u0643\u060c \u0623\u0642\u062f\u0645\u0647\u0627 \u0644\u0644\u0645\u0633\u064a\u062d \u0645\u0644\u0643\u064a \u0648\u0625\u0644\u0647\u064a\u060c \u0648\u0623\u0631\u062c\u0648\u0647 \u0623\u0646 \u064a\u063a\u0641\u0631 \u0644\u064a \u062e\u0637\u0627\u064a\u0627\u064a.";
                }
                prayerResImageId = R.drawable.matins;
                // Titles pair an English word with its Arabic counterpart in both languages, so
                // the title does not depend on the language preference.
                title = "Matins \u0628\u0627\u0643\u0631";
                break;
            case THIRD:
                if (lang.equals("english")) {
                    prayerResId = R.raw.nineamen;
                    prayerMsg = "The prayer of the Third hour of the blessed day, we offer to Christ our King and our God, beseeching Him to forgive us our sins.";
                } else {
                    prayerResId = R.raw.nineamar;
                    prayerMsg = "\u062a\u0633\u0628\u062d\u0629 \u0627\u0644\u0633\u0627\u0639\u0629 \u0627\u0644\u062b\u0627\u0644\u062b\u0647 \u0645\u0646 \u0627\u0644\u0646\u0647\u0627\u0631 \u0627\u0644\u0645\u0628\u0627\u0631\u0643\u060c \u0623\u0642\u062f\u0645\u0647\u0627 \u0644\u0644\u0645\u0633\u064a\u062d \u0645\u0644\u0643\u064a \u0648\u0625\u0644\u0647\u064a\u060c \u0648\u0623\u0631\u062c\u0648\u0647 \u0623\u0646 \u064a\u063a\u0641\u0631 \u0644\u064a \u062e\u0637\u0627\u064a\u0627\u064a.";
                }

                prayerResImageId = R.drawable.third;
                title = "Third \u0627\u0644\u062b\u0627\u0644\u062b\u0647";
                break;
            case SIXTH:
                if (lang.equals("english")) {
                    prayerResId = R.raw.twelwepmen;
                    prayerMsg = "The prayer of the sixth hour of the blessed day, we offer to Christ our King and our God, beseeching Him to forgive us our sins.";
                } else {
                    prayerResId = R.raw.twelwepmar;
                    prayerMsg = "\u062a\u0633\u0628\u062d\u0629 \u0627\u0644\u0633\u0627\u0639\u0629 \u0627\u0644\u0633\u0627\u062f\u0633\u0629 \u0645\u0646 \u0627\u0644\u0646\u0647\u0627\u0631 \u0627\u0644\u0645\u0628\u0627\u0631\u0643\u060c \u0623\u0642\u062f\u0645\u0647\u0627 \u0644\u0644\u0645\u0633\u064a\u062d \u0645\u0644\u0643\u064a \u0648\u0625\u0644\u0647\u064a\u060c \u0648\u0623\u0631\u062c\u0648\u0647 \u0623\u0646 \u064a\u063a\u0641\u0631 \u0644\u064a \u062e\u0637\u0627\u064a\u0627\u064a.";
                }

                prayerResImageId = R.drawable.sixth;
                title = "Sixth \u0627\u0644\u0633\u0627\u062f\u0633\u0647";
                break;
            case NINTH:
                if (lang.equals("english")) {
                    prayerResId = R.raw.threepmen;
                    prayerMsg = "The prayer of the ninth hour of the blessed day, we offer to Christ our King and our God, beseeching Him to forgive us our sins.";
                } else {
                    prayerResId = R.raw.threepmar;
                    prayerMsg = "\u062a\u0633\u0628\u062d\u0629 \u0627\u0644\u0633\u0627\u0639\u0629 \u0627\u0644\u062a\u0627\u0633\u0639\u0629 \u0645\u0646 \u0627\u0644\u0646\u0647\u0627\u0631 \u0627\u0644\u0645\u0628\u0627\u0631\u0643 \u0623\u0642\u062f\u0645\u0647\u0627 \u0644\u0644\u0645\u0633\u064a\u062d \u0645\u0644\u0643\u064a \u0648\u0625\u0644\u0647\u064a \u0648\u0623\u0631\u062c\u0648\u0647 \u0623\u0646 \u064a\u063a\u0641\u0631 \u0644\u064a \u062e\u0637\u0627\u064a\u0627\u064a .";
                }

                prayerResImageId = R.drawable.ninth;
                title = "Ninth \u0627\u0644\u062a\u0627\u0633\u0639\u0647";
                break;
            // The SUNSET type is shown under the title "Vespers".
            case SUNSET:
                if (lang.equals("english")) {
                    prayerResId = R.raw.sixpmen;
                    prayerMsg = "The sunset prayer of the blessed day, we offer to Christ our King and our God, beseeching Him to forgive us our sins.";
                } else {
                    prayerResId = R.raw.sixpmar;
                    prayerMsg = "\u062a\u0633\u0628\u062d\u0629 \u0627\u0644\u063a\u0631\u0648\u0628 \u0627\u0644\u0645\u0628\u0627\u0631\u0643 \u0623\u0642\u062f\u0645\u0647\u0627 \u0644\u0644\u0645\u0633\u064a\u062d \u0645\u0644\u0643\u064a \u0648\u0627\u0644\u0647\u064a \u0648\u0623\u0631\u062c\u0648\u0647 \u0623\u0646 \u064a\u063a\u0641\u0631 \u0644\u064a \u062e\u0637\u0627\u064a\u0627\u064a";
                }

                prayerResImageId = R.drawable.sunset;
                title = "Vespers \u0627\u0644\u063a\u0631\u0648\u0628";
                break;
            case RETIRING:
                if (lang.equals("english")) {
                    prayerResId = R.raw.ninepmen;
                    prayerMsg = "The blessed prayer of retiring, we offer to Christ our King and our God, beseeching Him to forgive us our sins.";
                } else {
                    prayerResId = R.raw.ninepmar;
                    prayerMsg = "\u062a\u0633\u0628\u062d\u0629 \u0627\u0644\u0646\u0648\u0645 \u0645\u0646 \u0647\u0630\u0627 \u0627\u0644\u064a\u0648\u0645 \u0627\u0644\u0645\u0628\u0627\u0631\u0643 \u0623\u0642\u062f\u0645\u0647\u0627 \u0644\u0644\u0645\u0633\u064a\u062d \u0645\u0644\u0643\u064a \u0648\u0627\u0644\u0647\u064a \u0648\u0623\u0631\u062c\u0648\u0647 \u0623\u0646 \u064a\u063a\u0641\u0631 \u0644\u064a \u062e\u0637\u0627\u064a\u0627\u064a.";
                }
                prayerResImageId = R.drawable.retiring;
                title = "Retiring \u0627\u0644\u0646\u0648\u0645";
                break;
            // Any constant without its own case leaves the message and title null and the sound at
            // -1. The image is also set to -1 here because Java requires it to be assigned before
            // it is put into the intent.
            default:
                prayerResImageId = -1;
        }


        // The four preference combinations give four outcomes: sound and text together, sound with
        // an empty message, text with sound -1, or no activity launched when both are off.
        if (contains) {
            if (alarmSound && textPref) {
                // show notification with text and play sound too
                Intent notificationIntent = new Intent(this, TransparentNotifActivity_.class);
                // A Service is not an Activity context, so starting an activity from here requires
                // a new task.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("message", prayerMsg);
                notificationIntent.putExtra("title", title);
                notificationIntent.putExtra("image", prayerResImageId);
                notificationIntent.putExtra("sound", prayerResId);
                startActivity(notificationIntent);
            } else if (alarmSound) {
                // show notification with sound only
                Intent notificationIntent = new Intent(this, TransparentNotifActivity_.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // An empty string rather than null is sent, so the activity always receives a
                // message extra.
                notificationIntent.putExtra("message", "");
                notificationIntent.putExtra("title", title);
                notificationIntent.putExtra("image", prayerResImageId);
                notificationIntent.putExtra("sound", prayerResId);
                startActivity(notificationIntent);
            } else if (textPref) {
                //show notification with text only
                Intent notificationIntent = new Intent(this, TransparentNotifActivity_.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("message", prayerMsg);
                notificationIntent.putExtra("title", title);
                notificationIntent.putExtra("image", prayerResImageId);
                // -1 is also the value prayerResId starts with, marking "no sound" for the
                // activity.
                notificationIntent.putExtra("sound", -1);
                startActivity(notificationIntent);
            }
        }
        // Runs on every path, whether or not a reminder was shown, so each alarm firing starts and
        // ends one short run of the service.
        stopSelf();

        // Returns whatever the base Service reports for this start.
        return super.onStartCommand(intent, flags, startId);
    }
}
