/*
 * Bottom sheet offering kick, ban and make-admin actions for a chat user, and passing each tap to
 * a listener the caller sets. The "isAdmin" argument decides whether the make-admin row is shown.
 * Setup and click wiring happen only when arguments are present. Without arguments the rows keep
 * their layout state and tapping them does nothing.
 */
package us.briravio.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import us.briravio.R;

public class BottomSheetUserOptions extends BottomSheetDialogFragment {


    @BindView(R.id.kick_user_container)
    LinearLayout kickUserContainer;
    @BindView(R.id.ban_user_container)
    LinearLayout banUserContainer;
    @BindView(R.id.make_admin_container)
    LinearLayout makeAdminContainer;
    private boolean userIsAdmin;
    private BottomSheetUserOptionsListener listener;

    public void setListener(BottomSheetUserOptionsListener listener) {
        this.listener = listener;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_chat_user_options, container, false);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            // A missing key reads as false, so the make-admin row stays visible.
            userIsAdmin = getArguments().getBoolean("isAdmin", false);

            init();
            listeners();

        }
        return view;
    }

    private void listeners() {
        // Each lambda reads the listener field when tapped, so setListener can also come after
        // onCreateView, as long as it precedes the first tap.
        kickUserContainer.setOnClickListener(view -> listener.onKickUserClicked());
        banUserContainer.setOnClickListener(view -> listener.onBanUserClicked());
        makeAdminContainer.setOnClickListener(view -> listener.onMakeAdminClicked());
    }

    private void init() {
        // Hides the row for a user who is already an admin. The else branch sets VISIBLE
        // explicitly, which undoes any earlier hide.
        if (userIsAdmin)
            makeAdminContainer.setVisibility(View.GONE);
        else
            makeAdminContainer.setVisibility(View.VISIBLE);
    }

    public interface BottomSheetUserOptionsListener {
        void onKickUserClicked();

        void onBanUserClicked();

        void onMakeAdminClicked();


    }
}
