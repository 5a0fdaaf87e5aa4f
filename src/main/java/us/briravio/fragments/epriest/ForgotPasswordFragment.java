/*
 * Gives a password screen that hides three host views on load and checks the strength of a new
 * password, showing either a rule message or a loading dialog.
 */
package us.briravio.fragments.epriest;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import us.briravio.MyApp;
import us.briravio.R;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.models.sugar.User;
import us.briravio.utils.DialogUtil;

public class ForgotPasswordFragment extends BaseFragment {

    DialogUtil dialogUtil;

    protected EditText oldpassword, newpassword, email;

    private User mUser;
    private DatabaseReference mDatabase;

    protected void afterViews() {
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.message));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.share));
        Log.d("user", new Gson().toJson(mUser));
        mDatabase = MyApp.getFireBase();
    }



    public void onLoginClicked() {
        // A text with an upper-case letter changes when lower-cased, and one with a lower-case
        // letter changes when upper-cased; "Password1" differs from "password1" and from
        // "PASSWORD1", so both flags are true.
        boolean hasUpperCase = !newpassword.getText().toString().equals(newpassword.getText().toString().toLowerCase());
        boolean hasLowerCase = !newpassword.getText().toString().equals(newpassword.getText().toString().toUpperCase());

        // Rejects texts shorter than 8 characters or lacking either case; "password" fails because
        // lower-casing leaves it unchanged.
        if (newpassword.getText().toString().length() < 8 || !hasUpperCase || !hasLowerCase) {
            dialogUtil.showMessageDialog("Password need at least one upper case character and a password shouldn't be shorter than 8 character");
            return;
        }
        // Shown only when the check passes, since the failing branch returns first.
        dialogUtil.showLoadingDialog("Loading...");
    }

    protected void forgotPassword() {
    }

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment_();
    }
}
