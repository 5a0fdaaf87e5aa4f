/*
 * Settings screen for prayer reminders, with text and audio switches, six hour selectors and a
 * language selector. afterInject reads the stored values into fields, converts each hour into a
 * four-item selection array for its toggle, and attaches listeners that map toggle positions back
 * to hours. The view fields must be assigned before afterInject runs, because it dereferences
 * every one of them. Edits change only the fields; saveChanges writes them all to preferences,
 * shows a confirmation and closes the screen when the dialog is dismissed.
 */
package us.briravio;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.kyleduo.switchbutton.SwitchButton;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;

import us.briravio.utils.DialogUtil;
import us.briravio.utils.Utils;

public class PrayerRemindersActivity extends AppCompatActivity {

    SwitchButton textReminder;
    SwitchButton audioReminder;

    MultiStateToggleButton matins;
    MultiStateToggleButton third;
    MultiStateToggleButton sixth;
    MultiStateToggleButton nineth;
    MultiStateToggleButton sunset;
    MultiStateToggleButton retiring;

    private SharedPreferences prefs;
    DialogUtil dialogUtil;

    /**
     * Hours of day for each prayer; -1 means that prayer's reminder is off. The listeners keep
     * these in step with the toggles.
     */
    int matinsHour, thirdHour, sixthHour, ninethHour, sunsetHour, retiringHour;

    /**
     * Two states: position 0 is english and position 1 is arabic.
     */
    MultiStateToggleButton language;

    String languageValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    protected void afterInject(){

        textReminder.setChecked(getBoolValue("text_reminder"));
        audioReminder.setChecked(getBoolValue("sound_reminder"));

        // Hours are stored as strings and parsed here, so a non-numeric stored value throws a
        // NumberFormatException. The defaults are 6, 9, 12, 15, 18 and 21.
        matinsHour = Integer.valueOf(Utils.getPrefValue(this, "matinsHour", "6"));
        thirdHour = Integer.valueOf(Utils.getPrefValue(this, "thirdHour", "9"));
        sixthHour = Integer.valueOf(Utils.getPrefValue(this, "sixthHour", "12"));
        ninethHour = Integer.valueOf(Utils.getPrefValue(this, "ninethHour", "15"));
        sunsetHour = Integer.valueOf(Utils.getPrefValue(this, "sunsetHour", "18"));
        retiringHour = Integer.valueOf(Utils.getPrefValue(this, "retiringHour", "21"));
        languageValue = getPrefValue("prayer_language", "arabic");

        // The array order follows toggle positions: 0 is off (-1), and 1 to 3 are the three
        // allowed hours. Example: matinsHour 6 gives {false, false, true, false}, which selects
        // position 2. An hour outside the set selects nothing.
        boolean matinsSelected[] = {
                matinsHour == -1,
                matinsHour == 5,
                matinsHour == 6,
                matinsHour == 7
        };
        boolean thirdSelected[] = {
                thirdHour == -1,
                thirdHour == 8,
                thirdHour == 9,
                thirdHour == 10
        };

        boolean sixthSelected[] = {
                sixthHour == -1,
                sixthHour == 11,
                sixthHour == 12,
                sixthHour == 13
        };

        boolean ninethSelected[] = {
                ninethHour == -1,
                ninethHour == 14,
                ninethHour == 15,
                ninethHour == 16

        };
        boolean sunsetSelected[] = {
                sunsetHour == -1,
                sunsetHour == 17,
                sunsetHour == 18,
                sunsetHour == 19
        };
        boolean retiringSelected[] = {
                retiringHour==-1,
                retiringHour == 20,
                retiringHour == 21,
                retiringHour == 22
        };
        // Any stored value other than "english" or "arabic" leaves both states unselected.
        boolean languageSelected[] = {
                languageValue.equals("english"),
                languageValue.equals("arabic")
        };

        matins.setStates(matinsSelected);
        third.setStates(thirdSelected);
        sixth.setStates(sixthSelected);
        nineth.setStates(ninethSelected);
        sunset.setStates(sunsetSelected);
        retiring.setStates(retiringSelected);
        language.setStates(languageSelected);

        // This listener reverses the selection array: position 0 means -1 (off), and 1 to 3 mean
        // 5, 6 and 7. Other positions leave the hour unchanged. Nothing is saved until
        // saveChanges.
        matins.setOnValueChangedListener(position -> {
            switch (position){
                case 0:
                    matinsHour=-1;
                    break;
                case 1:
                    matinsHour=5;
                    break;
                case 2:
                    matinsHour=6;
                    break;
                case 3:
                    matinsHour=7;
                    break;
            }
        });

        // Same scheme: 0 means off, and 1 to 3 mean 8, 9 and 10.
        third.setOnValueChangedListener(position -> {
            switch (position){
                case 0:
                    thirdHour=-1;
                    break;
                case 1:
                    thirdHour=8;
                    break;
                case 2:
                    thirdHour=9;
                    break;
                case 3:
                    thirdHour=10;
                    break;
            }
        });
        // 0 means off, and 1 to 3 mean 11, 12 and 13.
        sixth.setOnValueChangedListener(position -> {
            switch (position){
                case 0:
                    sixthHour=-1;
                    break;
                case 1:
                    sixthHour=11;
                    break;
                case 2:
                    sixthHour=12;
                    break;
                case 3:
                    sixthHour=13;
                    break;
            }
        });
        // 0 means off, and 1 to 3 mean 14, 15 and 16.
        nineth.setOnValueChangedListener(position -> {
            switch (position){
                case 0:
                    ninethHour=-1;
                    break;
                case 1:
                    ninethHour=14;
                    break;
                case 2:
                    ninethHour=15;
                    break;
                case 3:
                    ninethHour=16;
                    break;
            }
        });
        // 0 means off, and 1 to 3 mean 17, 18 and 19.
        sunset.setOnValueChangedListener(position -> {
            switch (position){
                case 0:
                    sunsetHour=-1;
                    break;
                case 1:
                    sunsetHour=17;
                    break;
                case 2:
                    sunsetHour=18;
                    break;
                case 3:
                    sunsetHour=19;
                    break;
            }
        });
        // 0 means off, and 1 to 3 mean 20, 21 and 22.
        retiring.setOnValueChangedListener(position -> {
            switch (position){
                case 0:
                    retiringHour=-1;
                    break;
                case 1:
                    retiringHour=20;
                    break;
                case 2:
                    retiringHour=21;
                    break;
                case 3:
                    retiringHour=22;
                    break;
            }
        });
        // Positions match languageSelected: 0 is english and 1 is arabic.
        language.setOnValueChangedListener(position -> {
            switch (position) {
                case 0:
                    languageValue = "english";
                    break;
                case 1:
                    languageValue = "arabic";
                    break;
            }
        });


    }
    /**
     * Switches are saved as booleans, while hours are saved as decimal strings so that afterInject
     * can parse them back. Each call commits on its own, so this method makes nine separate
     * writes.
     */
    public void saveChanges(){
        savePrefs("text_reminder", textReminder.isChecked());
        savePrefs("sound_reminder", audioReminder.isChecked());

        savePrefs("matinsHour", String.valueOf(matinsHour));
        savePrefs("thirdHour", String.valueOf(thirdHour));
        savePrefs("sixthHour", String.valueOf(sixthHour));
        savePrefs("ninethHour", String.valueOf(ninethHour));
        savePrefs("sunsetHour", String.valueOf(sunsetHour));
        savePrefs("retiringHour", String.valueOf(retiringHour));
        savePrefs("prayer_language", languageValue);

        // The dialog's button finishes the activity, so the screen closes only after the user
        // acknowledges.
        dialogUtil.showMessageDialog(getString(R.string.label_changes_made), (dialog, which) -> finish());
    }

    public void savePrefs(String key, String value){
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key,value);
        // commit writes synchronously before returning, so the value is stored by the time the
        // confirmation dialog appears.
        editor.commit();
    }

    public void savePrefs(String key, boolean value){
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }
    public String getPrefValue(String key, String defValue){
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getString(key, defValue);
    }
    public boolean getBoolValue(String key){
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns false for a key that has never been saved, so both switches start unchecked on
        // first use.
        return prefs.getBoolean(key, false);
    }
}
