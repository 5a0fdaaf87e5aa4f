/*
 * Shows a dashboard screen built by AndroidAnnotations through the generated subclass that
 * newInstance returns, with the same click handlers as DashboardFragment but without a verse.
 * afterViews replaces each label with Arabic text when the device locale is Arabic, toggles the
 * host's alarm, message and share items through ShowAlarmEvent and loads the first stored User.
 * Navigation clicks post ChangeFragment events, and the counters create or update today's Record
 * while pulsing an image. Sharing uploads the user and all records to Firebase before offering to
 * send the user's code, and the date picker opens the records saved for a chosen day.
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
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import us.briravio.MyApp;
import us.briravio.R;
import us.briravio.events.ChangeFragment;
import us.briravio.events.SendEmailEvent;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.User;
import us.briravio.utils.DialogUtil;
import us.briravio.utils.Utils;

@EFragment(R.layout.fragment_epriest_dashboard)
public class DashboardFragmentNew extends BaseFragment {

    @Bean
    public DialogUtil dialogUtil;

    @ViewById
    protected ImageView animationView;

    /**
     * These labels are rewritten in afterViews for an Arabic locale; in any other locale they keep
     * the layout's text.
     */
    @ViewById
    protected TextView virtueTv,sinTv,addNewTv,lookRecordTv,myStatsTv,chartTv,confessionTv,visitationTv,allowFatherTv,logoutTv;

   private User user;
   boolean isArabic;

    @AfterViews
    protected void afterViews() {

        // The choice comes from the device's default locale, not from the language preference that
        // DashboardFragment reads.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")){
            virtueTv.setText("استنادا");
            sinTv.setText("خطيه");
            addNewTv.setText("إضافة سجل جديد");
            lookRecordTv.setText("انظر سجل");
            myStatsTv.setText("إحصائياتي");
            chartTv.setText("الرسم البياني الخاص بي");
            confessionTv.setText("الاعتراف بخطاياي");
            visitationTv.setText("سجل الافتقاد");
            allowFatherTv.setText("اسمح لأبّك بالاعتراف أن يرى سجلاتك");
            logoutTv.setText("الخروج");
        }

        // Requests host visibility changes by view id: alarm shown, message and share hidden.
        EventBus.getDefault().post(new ShowAlarmEvent(View.VISIBLE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.message));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.share));

        // If no User is stored, get(0) throws, the activity is closed and user remains null.
        try {
            user = User.listAll(User.class).get(0);
        } catch (IndexOutOfBoundsException e) {
            getActivity().finish();
        }


        // Stores user mode; lookRecordClicked later sets priest and addNewRecordClicked sets it
        // back.
        Utils.savePrefs(getContext(), "userType", "user");


        Utils.getPrefValue(getContext(), "language", "en");


    }

    /**
     * Returns the generated subclass, which handles inflation and view injection for this layout.
     */
    public static DashboardFragmentNew newInstance() {
        return new DashboardFragmentNew_();
    }

    @Click
    public void addNewRecordClicked() {
        // Sets userType back to user before the records screen opens, overriding a priest value
        // stored by lookRecordClicked.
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
        // Writes the logout flag to preferences, then closes the hosting activity.
        Utils.savePrefs(getContext(),"logout","true");
        getActivity().finish();
    }

    @Click
    public void shareClicked() {
        // Closes whatever dialog DialogUtil tracks before the check below.
        dialogUtil.dismissCurrentDialog();


        // Requires at least one stored User and one Record; if either is missing, only a toast is
        // shown.
        if (User.listAll(User.class).size() > 0 && Record.listAll(Record.class).size() > 0) {

            User firstUser = User.listAll(User.class).get(0);
            List<Record> records = Record.listAll(Record.class);
            // The writes happen before the dialog opens, so the user and the complete record list
            // reach users/<code> whether or not the share is confirmed.
            MyApp.getFireBase().child("users").child(firstUser.code).child("user").setValue(firstUser);
            MyApp.getFireBase().child("users").child(firstUser.code).child("records").setValue(records);
            DialogInterface.OnClickListener shareListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Posts SendEmailEvent on the event bus, then opens a plain-text share chooser
                    // whose text holds the user's code and a store link made from this package
                    // name.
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
            // The dialog text includes the user's code; the decline listener only dismisses the
            // dialog through DialogUtil.
            dialogUtil.showConfirmDialog(getString(R.string.epriest_share_with_priest, user.code), getString(R.string.epriest_share_now)
                    , getString(R.string.epriest_no), shareListener, cancelListener);
        } else {
            Toast.makeText(getContext(), "You havent record anything", Toast.LENGTH_LONG).show();
        }

    }

    @Click
    public void lookRecordClicked() {
        // Stores priest mode before the date picker appears.
        Utils.savePrefs(getContext(), "userType", "priest");

        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                String y = String.valueOf(year);
                // Zero-pads month and day into yyyy-MM-dd. monthOfYear counts from zero, so month
                // 10 and day 3 become 11 and 03.
                String d = dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
                String m = (monthOfYear + 1) < 10 ? "0" + String.valueOf(monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                String date = y + "-" + m + "-" + d;
                Log.d("string", date);
                List<Record> recordList = Record.find(Record.class, "date = ?", date);
                // A date with no Record shows an information dialog instead of opening the records
                // screen.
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
        // The first tap of a day saves a new Record with a count of one.
        if (Record.find(Record.class, "date = ?", getDate()).size() <= 0) {
            Record goodRecord = new Record();
            goodRecord.increaseGoodCount();
            goodRecord.save();
        } else {

            // Queries today's rows again and increments only the first, leaving any further rows
            // for that date untouched.
            List<Record> recordList = Record.find(Record.class, "date = ?", getDate());
            recordList.get(0).increaseGoodCount();

            recordList.get(0).save();
        }

    }

    @Click
    public void sinIncreased() {
        animateView(R.drawable.ic_minus);
        // Mirrors goodIncreased, but today's key comes from a default-locale yyyy-MM-dd
        // SimpleDateFormat rather than getDate.
        if (Record.find(Record.class, "date = ?", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).size() <= 0) {
            Record sinRecord = new Record();
            sinRecord.increaseSinCount();
            sinRecord.save();
        } else {

            List<Record> recordList = Record.find(Record.class, "date = ?", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            recordList.get(0).increaseSinCount();
            recordList.get(0).save();
        }
        // Writes every Record to the log as JSON after each sin tap.
        Log.d("sonuc", new Gson().toJson(Record.listAll(Record.class)));

    }

    private void animateView(int imageResource) {
        // A new pulse animation is loaded for each tap, so a quick second tap restarts it on the
        // same view.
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
                try {
                    // The null check and the catch keep this late callback from failing when
                    // animationView has no value; any exception is ignored.
                    if (animationView != null) {
                        animationView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
