/*
 * Login screen backed by Firebase Authentication and the Realtime Database. afterViews hides the
 * alarm, message and share toolbar items and fetches the database reference that later handlers
 * need. onLoginClicked signs in with email and password, stores the login time, keeps one local
 * User in step with the account, replaces local Records with those under users/<code>, and opens
 * the dashboard. priest reads a typed code, and if users/<code> exists, replaces the local User
 * and Records with that node's data. forgotPassword asks Firebase to send a reset mail.
 */
package us.briravio.fragments.epriest;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import us.briravio.MyApp;
import us.briravio.R;
import us.briravio.events.ChangeFragment;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.User;
import us.briravio.utils.DialogUtil;
import us.briravio.utils.Utils;

public class LoginFragment extends BaseFragment {
    protected EditText email;

    protected EditText password;
    DialogUtil dialogUtil;

    private User user;
    private int tryCount = 0;

    protected void afterViews() {
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.message));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.share));
        Log.d("user", new Gson().toJson(user));
        // firebase is set only here, and the callbacks in onLoginClicked and priest read it, so
        // both depend on afterViews having run.
        firebase = MyApp.getFireBase();

    }

    public void onLoginClicked() {
        // If either field is blank after trimming, a confirm dialog opens instead of a Firebase
        // call. Its left button just closes it; its right button deletes every local User and
        // replaces the screen with SignUpFragment.
        if (email.getText().toString().trim().length()<=0 || password.getText().toString().trim().length()<=0 ){
            DialogInterface.OnClickListener leftButtonListener = (dialog, which) -> dialogUtil.dismissCurrentDialog();
            DialogInterface.OnClickListener rightButtonListener = (dialog, which) -> {
                dialogUtil.dismissCurrentDialog();
                User.deleteAll(User.class);
                EventBus.getDefault().post(new ChangeFragment(SignUpFragment.newInstance(), true));
            };
            dialogUtil.showConfirmDialog(
                    getString(R.string.epriest_wrong_password), getString(R.string.epriest_wrong_password_message),
                    getString(R.string.epriest_wrong_password_try), getString(R.string.epriest_wrong_password_reset),
                    leftButtonListener, rightButtonListener);
            return;
        }
        if (!TextUtils.isEmpty(email.getText().toString().trim()) &&
                !TextUtils.isEmpty(password.getText().toString().trim())){
            // The loading dialog stays up until onDataChange or the failure listener dismisses it.
            dialogUtil.showLoadingDialog("Loading...");
            // Read now: the fields and context are gone once the view is, which can be before the answer.
            final String userEmail = email.getText().toString().trim();
                    FirebaseAuth.getInstance().signInWithEmailAndPassword(userEmail,
                    password.getText().toString().trim()).addOnSuccessListener(authResult -> {
                // The time is stored as month name, day, year and 12-hour clock with an AM/PM
                // marker, using the device's default locale and time zone.
                Utils.savePrefs(MyApp.getCtx(), "last_login", new SimpleDateFormat("MMMM d, yyyy hh:mm aa").format(new Date()).toString());
                Log.d("saved_date", Utils.getPrefValue(MyApp.getCtx(), "last_login", "0"));
                        // At most one local User is kept: the first login creates it, and later
                        // logins overwrite the first row's uid, email and code.
                        if (User.listAll(User.class).size()<1) {
                            User user = new User();
                            user.setUserEmail(userEmail);
                            user.setUid(authResult.getUser().getUid());
                            // The code is the uid up to its first hyphen, so "ab12-cd34" gives
                            // "ab12"; a uid with no hyphen is used whole.
                            user.setCode(authResult.getUser().getUid().split("-")[0]);
                            user.save();
                        }
                        else{
                            User user = User.listAll(User.class).get(0);
                            user.setUid(authResult.getUser().getUid());
                            user.setUserEmail(userEmail);
                            // No password is kept: this drops one that an earlier version stored.
                            user.setUserPassword(null);
                            user.setCode(authResult.getUser().getUid().split("-")[0]);
                            user.save();
                        }
                        // Reads the users node keyed by that same code once, with a single-value
                        // listener.
                        firebase.child("users").child(authResult.getUser().getUid().split("-")[0]).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                dialogUtil.dismissCurrentDialog();
                                // This method is called once, with the value at login.
                                Record.deleteAll(Record.class);
                                System.out.println("There are " + dataSnapshot.getChildrenCount() + " user");
                                if (dataSnapshot.getChildrenCount()>0) {
                                    Record.deleteAll(Record.class);

                                    // Records are read under the keys "0" up to the child count
                                    // minus one, and any key that yields null is skipped; with
                                    // three children, keys 0, 1 and 2 are read.
                                    for (int i = 0; i < dataSnapshot.child("records").getChildrenCount(); i++) {
                                        Record record = dataSnapshot.child("records").child(String.valueOf(i)).getValue(Record.class);
                                        if (record != null) {
                                            record.save();
                                        }
                                    }

                                    // Both branches open DashboardFragmentNew with the same flag
                                    // and with animation off; only the record import differs.
                                    EventBus.getDefault().post(new ChangeFragment(DashboardFragmentNew.newInstance(), true).disableAnimation());
                                }
                                else{
                                    EventBus.getDefault().post(new ChangeFragment(DashboardFragmentNew.newInstance(), true).disableAnimation());

                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError error) {
                                // Failed to read value
                                System.out.println("The read failed: " + error.getMessage());
                            }
                        });
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The loading dialog is closed before the Firebase error text is
                            // shown.
                            dialogUtil.dismissCurrentDialog();
                            dialogUtil.showMessageDialog(e.getMessage());
                        }
                    });


        }
        else{
            Toast.makeText(getContext(), "Please check your inputs...", Toast.LENGTH_SHORT).show();
            dialogUtil.dismissCurrentDialog();
        }
    }

    private DatabaseReference firebase;

    protected void priest() {
        Context context = getContext();
        new MaterialDialog.Builder(context)
                .title(R.string.epriest_log_account_title)
                .content(R.string.epriest_log_account_title_detail)
                .inputType(
                        InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input(
                        R.string.epriest_log_account_hint,
                        R.string.epriest_log_account_prefill,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // The typed text is used directly as the key under users, the same
                                // key that onLoginClicked reads.
                                firebase.child("users").child(input.toString()).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // This method is called once, with the value when the code is entered.
                                        System.out.println("There are " + dataSnapshot.getChildrenCount() + " user");
                                        // A node with children plus non-empty input replaces local
                                        // data; in any other case a toast is shown and the stored
                                        // User and Records stay as they were.
                                        if (dataSnapshot.getChildrenCount()>0 && input.length() > 0) {
                                            User.deleteAll(User.class);
                                            Record.deleteAll(Record.class);
                                            // The User comes from the node's user child; if that
                                            // child is absent, the local User table stays empty.
                                            User user = dataSnapshot.child("user").getValue(User.class);
                                            if (user != null) {
                                                user.save();
                                            }
                                            GenericTypeIndicator<List<Record>> t = new GenericTypeIndicator<List<Record>>() {
                                            };
                                            // Records use the same keys, "0" up to the count minus
                                            // one, as in onLoginClicked.
                                            for (int i = 0; i < dataSnapshot.child("records").getChildrenCount(); i++) {
                                                Record record = dataSnapshot.child("records").child(String.valueOf(i)).getValue(Record.class);
                                                record.save();
                                            }
                                            // Unlike the login path, this ChangeFragment sets no
                                            // flag and keeps the animation.
                                            EventBus.getDefault().post(new ChangeFragment(PriestDashboardFragment.newInstance()));
                                        }
                                        else{
                                            Toast.makeText(getContext(), "No user found with this code", Toast.LENGTH_LONG).show();

                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError error) {
                                        // Failed to read value
                                        System.out.println("The read failed: " + error.getMessage());
                                    }
                                });
                            }
                        }).show();
    }

    void forgotPassword(){
        // A blank email stops here with a message dialog, and no Firebase call is made.
        if (email.getText().toString().trim().length()<=0){
            dialogUtil.showMessageDialog("Please enter your email address to reset your password");
            return;
        }
        FirebaseAuth.getInstance().sendPasswordResetEmail(email.getText().toString().trim()).addOnSuccessListener(authResult -> {
            // The success dialog re-reads the email field for its text, and its button only shows
            // a reminder toast.
            dialogUtil.showMessageDialog("Password reset email sent to " + email.getText().toString().trim(), (dialog, which) -> Toast.makeText(getActivity(), "Please check your email address.", Toast.LENGTH_SHORT).show());
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(getActivity(), "An Error occured ( "+ e.getMessage()+" )", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static LoginFragment newInstance() {
        // Returns the generated subclass, which binds the views, injects dialogUtil and calls
        // afterViews.
        return new LoginFragment_();
    }
}
