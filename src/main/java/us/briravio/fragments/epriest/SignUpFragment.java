/*
 * Creates the app's single local account. On a register click it checks that no User is stored and
 * that the password passes a case and length rule, then asks Firebase Auth to create the account.
 * On success it saves a User holding the email and the uid Firebase returned, then posts an event
 * to switch to LoginFragment; on failure it shows the error text. dialogUtil and the two text
 * fields are supplied by the subclass before afterViews runs.
 */
package us.briravio.fragments.epriest;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import org.greenrobot.eventbus.EventBus;

import us.briravio.MyApp;
import us.briravio.R;
import us.briravio.events.ChangeFragment;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.models.sugar.User;
import us.briravio.utils.DialogUtil;

public class SignUpFragment extends BaseFragment {

    protected EditText email;
    protected EditText password;
    private FirebaseAuth firebase;
    public DialogUtil dialogUtil;

    protected void afterViews() {
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.message));
        firebase = FirebaseAuth.getInstance();
    }


    public void onSignupClicked() {

        // Sign-up proceeds only while no User is stored; otherwise the click does nothing.
        if (User.listAll(User.class).size() < 1) {
            // A password that differs from its lowercase form contains an uppercase letter, and
            // one equal to its uppercase form has no lowercase letter. For example, Abcdefgh
            // passes, abcdefgh and ABCDEFGH fail, and Abc1 fails on length.
            boolean hasUppercase = !password.getText().toString().equals(password.getText().toString().toLowerCase());

            if (password.getText().toString().equals(password.getText().toString().toUpperCase()) || !hasUppercase || password.getText().toString().length() < 8) {
                dialogUtil.showMessageDialog(getString(R.string.epriest_pass_not_match));
            } else {

                dialogUtil.showLoadingDialog("Loading...");
                // Read now: the fields are null once the view is gone, which can be before the answer.
                final String userEmail = email.getText().toString().trim();
                firebase.createUserWithEmailAndPassword(userEmail, password.getText().toString().trim()).addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        System.out.println("Successfully created user account with uid: " + authResult.getUser().getUid());
                        // Both listeners close the loading dialog opened before the request.
                        dialogUtil.dismissCurrentDialog();
                        User user = new User();
                        user.setUserEmail(userEmail);
                        user.setUid(authResult.getUser().getUid());
                        user.save();
                        // The local User is stored with the Firebase uid before the screen
                        // switches to login.
                        EventBus.getDefault().post(new ChangeFragment(LoginFragment.newInstance()));
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        dialogUtil.dismissCurrentDialog();
                        Toast.makeText(MyApp.getCtx(), "An error occured ,try again later(" + e.getMessage() + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }


        }

    }

    public static SignUpFragment newInstance() {
        return new SignUpFragment_();
    }
}
