/*
 * Centered dialog for creating or editing a chat profile, with a name field, a picture, and
 * confirm and cancel controls that report to a listener the caller sets. onCreateView fills the
 * name and picture from arguments and settles the edit flag. It then sets the save label and wires
 * the clicks. onResume sizes the window to 90% of the screen width. updateProfilePic lets the
 * caller show a newly picked image later.
 */
package us.briravio.views;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import us.briravio.R;
import us.briravio.utils.Utils;

public class DialogFragmentCreateProfile extends DialogFragment {


    @BindView(R.id.profile_iv)
    ImageView profileIv;
    @BindView(R.id.confirm_button)
    CardView confirmButton;
    @BindView(R.id.cancel_button)
    TextView cancelButton;
    @BindView(R.id.nameEditText)
    EditText nameEt;
    /**
     * sendEdit can set this before display, but when arguments exist their "isEdit" value, default
     * false, replaces it in onCreateView.
     */
    boolean isEdit;
    @BindView(R.id.save_button_tv)
    TextView saveButtonTv;
    private DialogFragmentCreateProfileListener listener;

    public DialogFragmentCreateProfile() {

    }

    public void sendEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setListener(DialogFragmentCreateProfileListener listener) {
        this.listener = listener;
    }

    /**
     * Needs profileIv, so it works only after onCreateView has bound the views. A null uri leaves
     * the current image in place.
     */
    public void updateProfilePic(Uri uri) {
        if (uri != null)
            profileIv.setImageURI(uri);
    }

    public static DialogFragmentCreateProfile newInstance() {
        return new DialogFragmentCreateProfile();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_create_chat_profile, container, false);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            String userName = getArguments().getString("userName");
            String profielUrl = getArguments().getString("profilePic");

            isEdit = getArguments().getBoolean("isEdit", false);

            nameEt.setText(userName);


            String path = getArguments().getString("selectedImage");

            // The "profilePic" value wins. "selectedImage" is used only when "profilePic" is null
            // or empty. A failed Picasso load shows the alarm_button drawable instead.
            if (!TextUtils.isEmpty(profielUrl)) {
                Picasso.with(getContext()).load(Utils.getImageLink(profielUrl)).error(R.drawable.alarm_button).into(profileIv);
            } else if (!TextUtils.isEmpty(path)) {
                updateProfilePic(Uri.parse(path));
            }

        }

        // drawUI runs after the arguments block, so the label reflects the final isEdit value.
        drawUI();
        listeners();
        return view;
    }

    private void drawUI() {
        if (isEdit) {
            saveButtonTv.setText("Update Profile");
        } else {
            saveButtonTv.setText("Create Profile");
        }
    }

    @Override
    public void onResume() {
        Dialog dialog = getDialog();
        Window w = dialog.getWindow();

        int width = Utils.getScreenWidth(requireActivity());

        // Example: a 1080-pixel-wide screen gives a 972-pixel dialog, the cast truncating any
        // fraction. The height wraps the content.
        w.setLayout((int) (width * 0.90), ViewGroup.LayoutParams.WRAP_CONTENT);

        w.setGravity(Gravity.CENTER);
        super.onResume();
    }

    private void listeners() {

        profileIv.setOnClickListener(view -> listener.onProfilePictureClicked());


        // The name is read when the button is tapped, so it includes edits made after opening. It
        // is passed exactly as typed.
        confirmButton.setOnClickListener(view -> listener.onConfirmButtonClicked(nameEt.getText().toString()));
        cancelButton.setOnClickListener(view -> listener.onCancelButtonClicked());

    }

    public interface DialogFragmentCreateProfileListener {
        void onProfilePictureClicked();

        void onConfirmButtonClicked(String name);

        void onCancelButtonClicked();
    }

}
