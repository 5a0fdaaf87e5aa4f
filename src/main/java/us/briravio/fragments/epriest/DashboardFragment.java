/*
 * Shows the home screen, with views and clicks wired by AndroidAnnotations through the generated
 * subclass that newInstance returns. Once the views exist, afterViews toggles the host's alarm,
 * message and share items through ShowAlarmEvent, loads the first stored User and fills dailyVerse
 * with a random verse fetched in the language saved in preferences. Navigation clicks post
 * ChangeFragment events for the host to swap screens, and the two counter buttons update today's
 * Record and pulse an image. Sharing uploads the user and all records to Firebase and then offers
 * to send the user's code, while the date picker opens the records saved for a chosen day.
 */
package us.briravio.fragments.epriest;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.MyApp;
import us.briravio.R;
import us.briravio.RestService;
import us.briravio.events.ChangeFragment;
import us.briravio.events.SendEmailEvent;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.models.Verse;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.User;
import us.briravio.utils.DialogUtil;
import us.briravio.utils.Utils;

@EFragment(R.layout.fragment_epriest_dashboard2)
public class DashboardFragment extends BaseFragment {

    /**
     * Overlay that animateView fills with a plus or minus drawable, shows during the pulse
     * animation and hides again when it ends.
     */
    @ViewById
    protected ImageView animationView;

    @Bean
    public DialogUtil dialogUtil;

    private RestService api;
    /**
     * First stored User, set in afterViews; shareClicked reads its code for the dialog and the
     * message text.
     */
    private User user;
    @ViewById
    public TextView dailyVerse;

    @AfterViews
    protected void afterViews() {
        // Visibility changes are requested by view id on the event bus rather than applied here:
        // alarm shown, message and share hidden.
        EventBus.getDefault().post(new ShowAlarmEvent(View.VISIBLE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.message));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.share));

        // With no stored User, get(0) throws and the activity is closed; user then stays null.
        try {
            user = User.listAll(User.class).get(0);
        } catch (IndexOutOfBoundsException e) {
            getActivity().finish();
        }

        api = MyApp.getApi();
        // Puts the app in user mode; lookRecordClicked switches this preference to priest and
        // addNewRecordClicked sets it back.
        Utils.savePrefs(getContext(), "userType", "user");

        // Check for language to set verse
        if (Utils.getPrefValue(getContext(), "language", "en").equals("ar")) {
            api.getVerseListArabic(new Callback<List<Verse>>() {
                @Override
                public void success(List<Verse> verses, Response response) {
                    // Picks uniformly among the returned verses; for example, 30 verses give
                    // nextInt(30), an index from 0 to 29. A failed request leaves the text
                    // unchanged.
                    int index = new Random().nextInt(verses.size());
                    Verse verse = verses.get(index);
                    dailyVerse.setText(verse.verse);

                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        } else {
            api.getVerseList(new Callback<List<Verse>>() {
                @Override
                public void success(List<Verse> verses, Response response) {
                    int index = new Random().nextInt(verses.size());
                    Verse verse = verses.get(index);
                    dailyVerse.setText(verse.verse);
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }


    }

    /**
     * Returns the generated subclass, which performs the layout inflation and injection that this
     * class relies on.
     */
    public static DashboardFragment newInstance() {
        return new DashboardFragment_();
    }

    @Click
    public void addNewRecordClicked() {
        // Resets userType to user before opening the records screen, undoing the priest value that
        // lookRecordClicked may have stored.
        Utils.savePrefs(getContext(), "userType", "user");
        EventBus.getDefault().post(new ChangeFragment(RecordsFragment.newInstance()));

    }

    @Click
    public void gtcClicked() {
        EventBus.getDefault().post(new ChangeFragment(GoingToConfessionFragment.newInstance()));

    }

    @Click
    public void statsClicked() {
        EventBus.getDefault().post(new ChangeFragment(StatsFragment.newInstance()));

    }

    @Click
    public void visitationClicked() {
        EventBus.getDefault().post(new ChangeFragment(VisitationReportFragment.newInstance()));

    }

    @Click
    public void chartClicked() {
        EventBus.getDefault().post(new ChangeFragment(ReportsFragment.newInstance()));
    }
    @Click
    public void logOut(){
        Utils.savePrefs(getContext(),"logout","true");
        getActivity().finish();
    }

    @Click
    public void shareClicked() {
        // Closes any dialog DialogUtil currently tracks before deciding what to show.
        dialogUtil.dismissCurrentDialog();


        // Both tables must be non-empty; otherwise only a toast appears and nothing is uploaded.
        if (User.listAll(User.class).size() > 0 && Record.listAll(Record.class).size() > 0) {

            User firstUser = User.listAll(User.class).get(0);
            List<Record> records = Record.listAll(Record.class);
            // The uploads happen before the dialog opens, so the user node and the full record
            // list are written under users/<code> even if the dialog is declined.
            MyApp.getFireBase().child("users").child(firstUser.code).child("user").setValue(firstUser);
            MyApp.getFireBase().child("users").child(firstUser.code).child("records").setValue(records);
            DialogInterface.OnClickListener shareListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // SendEmailEvent is posted on the event bus, then a plain-text share chooser
                    // carries the user's code and a store link built from this package name.
                    EventBus.getDefault().post(new SendEmailEvent());

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.epriest_login_me));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.epriest_login_me_message, user.code, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                    sendIntent.setType("text/plain");

                    startActivity(Intent.createChooser(sendIntent, "Share Your Code"));


                }
            };
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogUtil.dismissCurrentDialog();
                }
            };
            // The message text embeds the user's code; the two listeners serve the confirm and
            // decline buttons.
            dialogUtil.showConfirmDialog(getString(R.string.epriest_share_with_priest, user.code), getString(R.string.epriest_share_now)
                    , getString(R.string.epriest_no), shareListener, cancelListener);
        } else {
            Toast.makeText(getContext(), "You havent record anything", Toast.LENGTH_LONG).show();
        }

    }

    @Click
    public void lookRecordClicked() {
        // Switches the stored userType to priest before the picker opens.
        Utils.savePrefs(getContext(), "userType", "priest");

        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                String y = String.valueOf(year);
                // Builds a zero-padded yyyy-MM-dd key in the same form sinIncreased queries with.
                // monthOfYear is zero-based, so month 2 and day 7 become 03 and 07.
                String d = dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
                String m = (monthOfYear + 1) < 10 ? "0" + String.valueOf(monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                String date = y + "-" + m + "-" + d;
                Log.d("string", date);
                List<Record> recordList = Record.find(Record.class, "date = ?", date);
                // Only dates with at least one Record open the records screen; other dates get an
                // informational dialog.
                if (recordList.size() > 0) {
                    EventBus.getDefault().post(new ChangeFragment(RecordsFragment.newInstance(date)));
                } else {
                    new MaterialDialog.Builder(getContext()).title("No record").content("You didnt save any record at this date").positiveText("OK").show();
                }

            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(getActivity().getFragmentManager(), null);

    }

    @Click
    public void goodIncreased() {
        animateView(R.drawable.ep_plus);
        // On a day's first tap, a fresh Record is saved with a count of one.
        if (Record.find(Record.class, "date = ?", getDate()).size() <= 0) {
            Record goodRecord = new Record();
            goodRecord.increaseGoodCount();
            goodRecord.save();
        } else {

            // Today's rows are queried again here; only the first row is incremented and saved, so
            // any extra rows for that date are left unchanged.
            List<Record> recordList = Record.find(Record.class, "date = ?", getDate());
            recordList.get(0).increaseGoodCount();

            recordList.get(0).save();
        }

    }

    @Click
    public void sinIncreased() {
        animateView(R.drawable.ic_minus);
        // Same create-or-update flow as goodIncreased, but today's key comes from a yyyy-MM-dd
        // SimpleDateFormat in the default locale instead of getDate.
        if (Record.find(Record.class, "date = ?", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).size() <= 0) {
            Record sinRecord = new Record();
            sinRecord.increaseSinCount();
            sinRecord.save();
        } else {

            List<Record> recordList = Record.find(Record.class, "date = ?", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            recordList.get(0).increaseSinCount();
            recordList.get(0).save();
        }
        Log.d("sonuc", new Gson().toJson(Record.listAll(Record.class)));

    }

    private void animateView(int imageResource) {
        // The pulse animation is loaded fresh on every tap, so a quick repeated tap restarts it on
        // the same view.
        Animation animScale = AnimationUtils.loadAnimation(getContext(), R.anim.pulse);
        animationView.setImageResource(imageResource);
        animationView.setVisibility(View.VISIBLE);
        animationView.startAnimation(animScale);
        animScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the overlay when the animation ends keeps it visible for only one pulse.
                animationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
