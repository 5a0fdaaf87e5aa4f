/*
 * Priest home screen: binds a daily verse and a tap animation, and provides eight handlers that
 * navigate, share data or count records. afterViews hides the alarm, message and share items
 * through ShowAlarmEvent, loads the first stored User, stores "priest" as the user type and
 * fetches verses asynchronously in the chosen language. Navigation works only by posting
 * ChangeFragment events built from each target's newInstance(). The good and sin counters update
 * or create a Record found by its date text, lookRecordClicked searches Records by that same
 * yyyy-MM-dd text, and shareClicked uploads the User and every Record.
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

public class PriestDashboardFragment extends BaseFragment {

    /**
     * Image shown during the counter pulse animation and hidden again when the animation ends.
     */
    protected ImageView animationView;


    public TextView dailyVerse;

    public DialogUtil dialogUtil;

    private RestService api;
    private User user;

    protected void afterViews () {


        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.message));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.share));

        try {
            // Any exception from the User table is swallowed, which leaves user null. listAll is
            // queried up to three times here.
            if (User.listAll(User.class)!= null && User.listAll(User.class).size()!= 0) {
                user=User.listAll(User.class).get(0);
            }
        } catch (Exception e) {

        }

        api=MyApp.getApi();
        Utils.savePrefs(getContext(),"userType","priest");

        if (Utils.getPrefValue(getContext(),"language","en").equals("ar")) {
            // The Arabic and default branches differ only in the endpoint; in both, the callback
            // picks one verse at random from the returned list.
            api.getVerseListArabic(new Callback<List<Verse>>() {
                @Override
                public void success(List<Verse> list, Response response) {
                    Random r = new Random();
                    // nextInt(n) returns 0 to n-1, so a list of 5 verses gives an index from 0 to
                    // 4.
                    int index = r.nextInt(list.size());
                    Verse v =  list.get(index);
                    dailyVerse.setText(v.verse);
                }
                // Failures are ignored, so the daily verse text stays as it was.
                @Override
                public void failure(RetrofitError error) {
                }
            });
        } else {
            api.getVerseList(new Callback<List<Verse>>() {
                @Override
                public void success(List<Verse> list, Response response) {
                    Random r = new Random();
                    int index = r.nextInt(list.size());
                    Verse v =  list.get(index);
                    dailyVerse.setText(v.verse);
                }
                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }


    public void gtcClicked () {
        // Each navigation handler posts a new fragment instance; the receiver of ChangeFragment
        // performs the actual switch.
        EventBus.getDefault().post(new ChangeFragment(GoingToConfessionFragment.newInstance()));
    }

    public void statsClicked () {
        EventBus.getDefault().post(new ChangeFragment(StatsFragment.newInstance()));
    }

    public void visitationClicked () {
        EventBus.getDefault().post(new ChangeFragment(VisitationReportFragment.newInstance()));
    }

    public void chartClicked () {
        EventBus.getDefault().post(new ChangeFragment(ReportsFragment.newInstance()));
    }

    public void shareClicked () {
        // Any open dialog is closed before the confirm dialog below is shown.
        dialogUtil.dismissCurrentDialog();

        if (User.listAll(User.class).size() > 0 && Record.listAll(Record.class).size() > 0) {
            User user = User.listAll(User.class).get(0);
            List<Record> records = Record.listAll(Record.class);
            // Both writes happen here, before the confirm dialog, so the data is stored under
            // users/<code> whichever button is pressed next.
            MyApp.getFireBase().child("users").child(user.code).child("user").setValue(user);
            MyApp.getFireBase().child("users").child(user.code).child("records").setValue(records);

            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new SendEmailEvent());
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.epriest_login_me));
                    // The code in the message comes from the local user above.
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.epriest_login_me_message, user.code, "https://play.google.com/store/apps/details?id="+getActivity().getPackageName()));
                    share.setType("text/plain");
                    startActivity(Intent.createChooser(share, "Share Your Code"));
                }
            };

            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogUtil.dismissCurrentDialog();
                }
            };

            // The prompt shows the same code that the shared message uses; the cancel button only
            // dismisses the dialog.
            dialogUtil.showConfirmDialog(getString(R.string.epriest_share_with_priest, user.code),
                    getString(R.string.epriest_share_now), getString(R.string.epriest_no), okListener, cancelListener);

        } else {
            // Reached when either the User table or the Record table is empty.
            Toast.makeText(getContext(),"You havent record anything",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The picker month is 0-based, so one is added; month and day are zero-padded to match the
     * yyyy-MM-dd Record dates. Month index 2 and day 5 give year + "-03-05".
     */
    public void lookRecordClicked() {

        Calendar now = Calendar.getInstance();
        // The picker opens on today's year, month and day, and the listener runs once the user
        // confirms a date.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int pickedYear, int monthOfYear, int dayOfMonth) {
                        String year = String.valueOf(pickedYear);
                        String day = dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
                        String month;
                        int monthNumber=monthOfYear+1;
                        if (monthNumber<10) {
                            month = "0"+String.valueOf(monthNumber);
                        } else {
                            month = String.valueOf(monthNumber);
                        }

                        String myDate = year+"-"+month+"-"+day;
                        Log.d("string",myDate);
                        // Navigates only if at least one Record has exactly this date text;
                        // otherwise a dialog reports that nothing was saved for that day.
                        if (Record.find(Record.class,"date = ?",myDate).size()>0) {
                            EventBus.getDefault().post(new ChangeFragment(RecordsFragment.newInstance(myDate)));
                        } else {
                            new MaterialDialog.Builder(getContext())
                                    .title("No record")
                                    .content("You didnt save any record at this date")
                                    .positiveText("OK")
                                    .show();
                        }

                    }
                },
                 now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.show(getActivity().getFragmentManager(), null);

    }

    /**
     * Increases the good count on the first Record matching getDate(). If there is none, a new
     * Record is saved with a count of one.
     */
    public void goodIncreased () {
        animateView(R.drawable.ep_plus);
        // The query runs once to test for a match and again to fetch the list; matches after index
        // 0 keep their counts.
        if(Record.find(Record.class,"date = ?",getDate()).size()>0) {
            List<Record> recs = Record.find(Record.class,"date = ?",getDate());
            recs.get(0).increaseGoodCount();
            recs.get(0).save();
        } else {
            Record r = new Record();
            r.increaseGoodCount();
            r.save();
        }

    }

    public void sinIncreased () {
        animateView(R.drawable.ic_minus);

        // Formats the current date as yyyy-MM-dd, the same text that lookRecordClicked builds, so
        // an existing Record for today is found here.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        if(Record.find(Record.class,"date = ?",format.format(new Date())).size()>0) {
            List<Record> recs = Record.find(Record.class,"date = ?",format.format(new Date()));
            recs.get(0).increaseSinCount();
            recs.get(0).save();
        } else {
            // When there is no Record for today, a new one starts with a sin count of one.
            Record r = new Record();
            r.increaseSinCount();
            r.save();
        }
        // Serialises every Record to JSON only to write it to the debug log under the tag "sonuc".
        Gson gson = new Gson();
        String json = gson.toJson(Record.listAll(Record.class));
        Log.d("sonuc",json);
    }

    private void animateView(int drawable) {
        final Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.pulse);
        // Shows the given drawable and pulses it. The listener hides the view again when the
        // animation ends, so each tap flashes the icon once.
        animationView.setImageResource(drawable);
        animationView.setVisibility(View.VISIBLE);
        animationView.startAnimation(myAnim);

        myAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationView.setVisibility(View.GONE);
            }
        });


    }

    public static PriestDashboardFragment newInstance () {
        return new PriestDashboardFragment_();
    }

    /**
     * Because every User is deleted here, afterViews on a later instance finds no User, and
     * shareClicked shows its toast, unless a User is saved in between.
     */
    @Override
    public void onDestroy () {
        super.onDestroy();
        User.deleteAll(User.class);
    }
}
