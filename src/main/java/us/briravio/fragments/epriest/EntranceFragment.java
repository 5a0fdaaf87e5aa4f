/*
 * Drives the entry screen: after views are bound it hides three host views through ShowAlarmEvent,
 * restores the saved language choice, and reloads the screen whenever the language radio choice
 * changes. The signup and login buttons post ChangeFragment events to switch screens. The priest
 * login asks for a code in a password-style dialog, reads users/<code> from Firebase, and on a hit
 * replaces the local User and Record tables with the remote copy before opening
 * PriestDashboardFragment. Instances come from newInstance, whose subclass binds the view fields
 * and calls afterViews.
 */
package us.briravio.fragments.epriest;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import us.briravio.MyApp;
import us.briravio.R;
import us.briravio.events.ChangeFragment;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.User;
import us.briravio.utils.DialogUtil;
import us.briravio.utils.Utils;

public class EntranceFragment extends BaseFragment {

    DialogUtil dialogUtil;

    protected Button login;
    protected Button signup;
    protected Button priestLogin;
    protected RadioGroup radioGroup;
    protected RadioButton english, arabic;

    private User mUser;
    private DatabaseReference mDatabase;
    private int trial = 0;
    private String language = "en";

    /**
     * Called by the subclass once the view fields are bound, so english, arabic and radioGroup are
     * usable here.
     */
    protected void afterViews() {
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.message));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.share));
        Log.d("user", new Gson().toJson(mUser));
        mDatabase = MyApp.getFireBase();

        // Any stored value other than "en" checks the Arabic button.
        language = Utils.getPrefValue(getContext(), "language", "en");
        if (language.equals("en")) {
            english.setChecked(true);
        } else {
            arabic.setChecked(true);
        }
        // The listener is attached only after the saved choice has been checked, so restoring that
        // choice does not itself trigger a reload.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // Ids other than english and arabic fall through with no effect.
                if (checkedId == R.id.english) {
                    // switch the app resources to English before reloading the screen
                    Context context = getContext();
                    Resources resources = context.getResources();
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    Configuration configuration = resources.getConfiguration();
                    configuration.locale = new Locale("en");
                    // Updating the shared Resources configuration means the replacement fragment
                    // posted below inflates its strings in the new locale, and the saved
                    // preference keeps the choice for the next afterViews.
                    resources.updateConfiguration(configuration, displayMetrics);
                    Utils.savePrefs(getContext(), "language", "en");
                    // The screen is replaced by a fresh EntranceFragment, rather than updated in
                    // place, so its views pick up the new locale.
                    EventBus.getDefault().post(new ChangeFragment(EntranceFragment.newInstance(), true));
                } else if (checkedId == R.id.arabic) {
                    // switch the app resources to Arabic before reloading the screen
                    Context context = getContext();
                    Resources resources = context.getResources();
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    Configuration configuration = resources.getConfiguration();
                    configuration.locale = new Locale("ar");
                    resources.updateConfiguration(configuration, displayMetrics);
                    Utils.savePrefs(getContext(), "language", "ar");
                    EventBus.getDefault().post(new ChangeFragment(EntranceFragment.newInstance(), true));
                }
            }
        });
    }


    protected void onSignupClicked() {
        EventBus.getDefault().post(new ChangeFragment(SignUpFragment.newInstance()));
    }

    protected void onLoginClicked() {
        EventBus.getDefault().post(new ChangeFragment(LoginFragment.newInstance()));
    }

    protected void priestLoginClicked() {

        // The password input type masks the typed code; the entered text is used directly as the
        // child key under users.
        new MaterialDialog.Builder(getContext())
                .title(R.string.epriest_log_account_title)
                .content(R.string.epriest_log_account_title_detail)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input(R.string.epriest_log_account_hint, R.string.epriest_log_account_prefill, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        // Reads the node once rather than staying subscribed, so later remote
                        // changes do not repeat the import.
                        mDatabase.child("users").child(input.toString()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                long count = dataSnapshot.getChildrenCount();
                                System.out.println("There are " + count + " user");
                                // An existing node with any children, together with a non-empty
                                // code, counts as a match; anything else shows the toast.
                                if (count > 0 && input.length() > 0) {
                                    // Local tables are wiped before the import, so the device ends
                                    // up holding only the fetched user and records.
                                    User.deleteAll(User.class);
                                    Record.deleteAll(Record.class);
                                    User user = dataSnapshot.child("user").getValue(User.class);
                                    if (user != null) {
                                        user.save();
                                    }

                                    // Records are read by keys "0", "1", … up to the child count;
                                    // for example, three children keyed 0, 1 and 2 are all saved,
                                    // while a key outside that sequence yields null at its index
                                    // and that slot is skipped.
                                    for (int i = 0; i < dataSnapshot.child("records").getChildrenCount(); i++) {
                                        Record record = dataSnapshot.child("records").child(String.valueOf(i)).getValue(Record.class);
                                        if (record != null) {
                                            record.save();
                                        }
                                    }
                                    // Navigation happens only after the saves, so the dashboard
                                    // opens with the imported data already stored.
                                    EventBus.getDefault().post(new ChangeFragment(PriestDashboardFragment.newInstance()));
                                } else {
                                    Toast.makeText(getContext(), "No user found with this code", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // A failed read is only printed, and the user sees no message.
                                System.out.println("The read failed: " + databaseError.getMessage());
                            }

                        });
                    }
                }).show();
    }

    /**
     * Returns the subclass, because only it inflates the layout, binds the fields and calls
     * afterViews.
     */
    public static EntranceFragment newInstance() {

        return new EntranceFragment_();
    }
}
