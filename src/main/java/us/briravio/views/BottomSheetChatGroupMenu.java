/*
 * Shows a group options sheet with leave, mute and delete rows, and passes taps on them to a
 * listener. onCreateView binds the views. Only when arguments were supplied does it read the
 * isAdmin and isNotificationsActive flags, adjust the rows in drawUI and attach the click
 * handlers. Without arguments the sheet keeps its layout defaults and its rows react to nothing.
 */
package us.briravio.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import us.briravio.R;

public class BottomSheetChatGroupMenu extends BottomSheetDialogFragment {

    @BindView(R.id.leave_container)
    LinearLayout leaveContainer;
    @BindView(R.id.mute_notifications_container)
    LinearLayout muteNotificationsContainer;
    @BindView(R.id.delete_group_container)
    LinearLayout deleteGroupContainer;
    @BindView(R.id.mute_notifications_tv)
    TextView muteTitleTv;
    @BindView(R.id.mute_notifications_desc_tv)
    TextView muteDescTv;

    private boolean userIsAdmin = false;
    private BottomSheetChatGroupMenuListener listener;
    private boolean isNotificationsActive;


    public BottomSheetChatGroupMenu() {

    }

    public void setListener(BottomSheetChatGroupMenuListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_group_info_options, container, false);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            // Both flags default to false when their key is absent. That hides the delete row and
            // shows the un-mute texts.
            userIsAdmin = getArguments().getBoolean("isAdmin", false);
            isNotificationsActive = getArguments().getBoolean("isNotificationsActive", false);
            drawUI();
            listeners();
        }


        return view;
    }

    private void drawUI() {
        // Only admins see the delete row. GONE also removes the row's space from the layout.
        if (userIsAdmin) {
            deleteGroupContainer.setVisibility(View.VISIBLE);
        } else {
            deleteGroupContainer.setVisibility(View.GONE);
        }

        // With notifications active the row offers muting, otherwise un-muting. Each case pairs a
        // title from resources with a fixed description text.
        if (isNotificationsActive) {
            muteTitleTv.setText(getResources().getString(R.string.mute_notifications));
            muteDescTv.setText("\u062a\u0627\u0631\ufe8e\ufec4\ufea7\ufe88\ufedf\u0627 \ufee2\ufe98\ufedb");
        } else {
            muteTitleTv.setText(getResources().getString(R.string.un_mute_notifications));
            muteDescTv.setText("إعادة صوت الإخطارات");
        }
    }

    /**
     * Each handler calls the listener directly, so setListener must run before the user taps a
     * row.
     */
    private void listeners() {
        leaveContainer.setOnClickListener(view -> {
            listener.onLeaveGroupClicked();
        });

        muteNotificationsContainer.setOnClickListener(view -> {
            listener.onMuteNotificationsClicked();
        });

        deleteGroupContainer.setOnClickListener(view -> {
            listener.onDeleteGroupClicked();
        });
    }


    public interface BottomSheetChatGroupMenuListener {
        void onLeaveGroupClicked();

        void onDeleteGroupClicked();

        void onMuteNotificationsClicked();
    }
}
