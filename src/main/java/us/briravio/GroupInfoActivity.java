/*
 * Shows a chat group's details from the "groupInfo" intent extra: name, photo, member counts and
 * the member list. A joined member can leave the group or toggle notifications, and admins can
 * delete the group or ban, kick and promote members. onCreate finds out whether the user is an
 * admin by matching this device's ANDROID_ID against the member list. That flag, together with
 * isUserJoinedGroup and isNotificationsActive, decides which menus and actions are available.
 * Server calls go through RestService callbacks that hide the progress bar. On success they either
 * finish the screen or change groupInfo's user list and redraw it through setupRecyclerView.
 */
package us.briravio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.adapters.GroupInfoUsersAdapter;
import us.briravio.models.GroupInfoItems;
import us.briravio.models.GroupInfoUserItem;
import us.briravio.models.response.BaseResponse;
import us.briravio.utils.Utils;
import us.briravio.views.BottomSheetChatGroupMenu;
import us.briravio.views.BottomSheetUserOptions;

public class GroupInfoActivity extends AppCompatActivity {
    public Dialog loading;
    /**
     * Group data from the intent; the ban, kick and make-admin callbacks change its user list in
     * place.
     */
    GroupInfoItems groupInfo;
    /**
     * Created by the first setupRecyclerView call that has members; later calls only push the
     * reordered list to it.
     */
    GroupInfoUsersAdapter adapter;
    /**
     * ButterKnife.bind in onCreate fills these nine fields through GroupInfoActivity_ViewBinding,
     * and each of their ids must exist in the layout.
     */
    @BindView(R.id.child_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.total_members_tv) TextView totalMembersTv;
    @BindView(R.id.active_members_tv) TextView activeMembersTv;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.back) ImageView backIv;
    @BindView(R.id.options_iv) ImageView optionsIv;
    @BindView(R.id.group_iv) ImageView groupIv;
    @BindView(R.id.group_title_tv) TextView groupTitle;
    @BindView(R.id.top_toolbar) RelativeLayout groupInfoContainer;

    /**
     * Set once in onCreate; read by both options menus and passed to the adapter.
     */
    private boolean isUserAdmin;
    /**
     * Starts from the intent extra, which defaults to false, and is set to false after leaving. It
     * decides whether the options icon opens the group menu or the "Not joined yet" dialog.
     */
    private boolean isUserJoinedGroup;
    private boolean isNotificationsActive;
    /**
     * This device's ANDROID_ID, which stands for the current user when matching members and when
     * leaving the group.
     */
    private String deviceId;

    private RestService api = MyApp.getApi();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        ButterKnife.bind(this);

        // Back and options clicks are wired even when the intent has no groupInfo; every other
        // step of setup needs it.
        groupInfo = getIntent().getParcelableExtra("groupInfo");
        isUserJoinedGroup = getIntent().getBooleanExtra("isUserJoinedGroup", false);

        listeners();

        if(groupInfo != null) {
            progressBar.setVisibility(View.VISIBLE);
            // deviceId must be read before getUserIsAdminInfo and setupRecyclerView, which both
            // compare against it. isUserAdmin must be set before setupRecyclerView, which passes
            // it to the adapter.
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            isUserAdmin = getUserIsAdminInfo();

            drawUI(groupInfo);
            setupRecyclerView(groupInfo.getUsers());
            progressBar.setVisibility(View.GONE);

            isNotificationsActive = getChatNotificationStatus();

        }

    }

    /**
     * True only when some member's user id equals deviceId, ignoring case, and that member's
     * isAdmin is "1". A match whose isAdmin is "0" does not count: the loop keeps looking and may
     * end with false.
     */
    private boolean getUserIsAdminInfo() {
        for (int i = 0; i < groupInfo.getUsers().size(); i++) {
            if(groupInfo.getUsers().get(i).getUserId().equalsIgnoreCase(deviceId) &&
                    groupInfo.getUsers().get(i).getIsAdmin().equalsIgnoreCase("1")) {
                return true;
            }
        }
        return false;
    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Not joined yet");
        builder.setMessage("You need to join this group to chat");
        // OK only closes the dialog.
        builder.setPositiveButton("OK", (dialog, which) -> {

        });
        builder.show();
    }

    private void listeners() {
        backIv.setOnClickListener(v -> finish());

        optionsIv.setOnClickListener(v -> {
            if(isUserJoinedGroup) {
                showGroupOptionsMenu();
            } else {
                showAlertDialog();
            }
        });
    }

    /**
     * The sheet receives the current admin and notification flags as arguments. The listener is
     * attached after show(), and every action dismisses the sheet.
     */
    private void showGroupOptionsMenu() {
        BottomSheetChatGroupMenu bottomSheetDialog = new BottomSheetChatGroupMenu();
        Bundle args = new Bundle();
        args.putBoolean("isAdmin", isUserAdmin);
        args.putBoolean("isNotificationsActive", isNotificationsActive);
        bottomSheetDialog.setArguments(args);
        bottomSheetDialog.show(getSupportFragmentManager(), "BottomSheetChatGroupMenu");

        bottomSheetDialog.setListener(new BottomSheetChatGroupMenu.BottomSheetChatGroupMenuListener() {
            @Override
            public void onLeaveGroupClicked() {
                bottomSheetDialog.dismiss();
                logoutGroup();
            }

            @Override
            public void onMuteNotificationsClicked() {
                // Flips the flag and saves it, then subscribes or unsubscribes this device from
                // the Firebase topic named by the group id, so push delivery follows the saved
                // choice.
                isNotificationsActive = !isNotificationsActive;
                savePref(isNotificationsActive);

                if(isNotificationsActive) {
                    FirebaseMessaging.getInstance().subscribeToTopic(groupInfo.getInformations().getId());
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(groupInfo.getInformations().getId());
                }

                bottomSheetDialog.dismiss();
            }

            @Override
            public void onDeleteGroupClicked() {
                bottomSheetDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(GroupInfoActivity.this);
                builder.setTitle("Are you sure?");
                builder.setMessage("Group will be deleted?");
                // Cancel only closes the confirmation; the group is deleted only after OK.
                builder.setNegativeButton("Cancel", (dialog, which) -> {

                });
                builder.setPositiveButton("OK", (dialog, which) -> deleteChatGroup());
                builder.show();
            }
        });
    }

    /**
     * The key is "chatNotificationStatus" plus the group id, so group id 42 uses
     * "chatNotificationStatus42" and each group keeps its own flag. apply writes asynchronously.
     */
    private void savePref(boolean isChecked) {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("chatNotificationStatus" + groupInfo.getInformations().getId(), isChecked);
        editor.apply();
    }

    /**
     * Reads the same per-group key that savePref writes; a group that was never toggled reads as
     * false.
     */
    private boolean getChatNotificationStatus() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        return prefs.getBoolean("chatNotificationStatus" + groupInfo.getInformations().getId(), false);
    }

    /**
     * The sheet's isAdmin argument describes the selected member, not the current user, and every
     * action checks isUserAdmin again. Ban sends block code "1" and kick sends "2". Make admin
     * dismisses the sheet only when the current user is an admin.
     */
    private void showAdminOptionsMenu(final GroupInfoUserItem user) {
        BottomSheetUserOptions bottomSheetDialog = new BottomSheetUserOptions();
        Bundle args = new Bundle();
        args.putBoolean("isAdmin", user.getIsAdmin().equals("1"));
        bottomSheetDialog.setArguments(args);
        bottomSheetDialog.show(getSupportFragmentManager(), "BottomSheetChatGroupMenu");

        bottomSheetDialog.setListener(new BottomSheetUserOptions.BottomSheetUserOptionsListener() {
            @Override
            public void onBanUserClicked() {
                if(isUserAdmin) {
                    blockOrKickUser("1", user);
                }
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onKickUserClicked() {
                if (isUserAdmin) {
                    blockOrKickUser("2", user);
                }
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onMakeAdminClicked() {
                if (isUserAdmin) {
                    makeAdmin(user);
                    bottomSheetDialog.dismiss();
                }
            }
        });
    }

    /**
     * Counts go through formatted string resources. An empty group name leaves the title as it is
     * in the layout, and the photo falls back to briravio_logo2 if it fails to load.
     */
    private void drawUI(GroupInfoItems items) {
        activeMembersTv.setText(getResources().getString(R.string.chat_active_member, items.getOnline()));
        totalMembersTv.setText(getResources().getString(R.string.chat_total_member, items.getUserCount()));

        if(!TextUtils.isEmpty(items.getInformations().getName())) {
            groupTitle.setText(items.getInformations().getName());
        }
        String groupImageUrl = Utils.getImageLink(items.getInformations().getPhoto());
        Picasso.with(this).load(groupImageUrl).error(R.drawable.briravio_logo2).into(groupIv);
    }

    /**
     * Reorders the list in place: the current device's member is swapped to index 0, then a stable
     * sort puts isAdmin "1" before "0". Example: [A(0), Me(0), B(1)] becomes [Me(0), A(0), B(1)]
     * after the swap and [B(1), Me(0), A(0)] after the sort. A null or empty list only hides the
     * view.
     */
    private void setupRecyclerView(ArrayList<GroupInfoUserItem> users) {
        if(null == users || users.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            for (int i = 0; i < users.size(); i++) {
                // Matches on getDeviceId here, while getUserIsAdminInfo matches on getUserId.
                if(users.get(i).getDeviceId().equalsIgnoreCase(deviceId)) {
                    GroupInfoUserItem firstUser = users.get(0);
                    users.set(0, users.get(i));
                    users.set(i, firstUser);
                    break;
                }
            }

            // Comparing chat2 against chat1 sorts in descending order, so "1" comes before "0".
            // Because the sort is stable, the swapped member stays first within its admin group.
            Collections.sort(users, (chat1, chat2) -> chat2.getIsAdmin().compareTo(chat1.getIsAdmin()));

            if(adapter != null) {
                adapter.updateData(users);
                return;
            }

            adapter = new GroupInfoUsersAdapter(this, users, isUserAdmin);
            adapter.setListener(new GroupInfoUsersAdapter.GroupInfoUsersListener() {
                // Row taps do nothing; only the admin-options action is handled.
                @Override
                public void onItemClicked(GroupInfoUserItem item, int pos) {

                }

                @Override
                public void onAdminOptionsClicked(GroupInfoUserItem item, int pos) {
                    if(isUserAdmin) {
                        showAdminOptionsMenu(item);
                    }
                }
            });

            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * On success, returns RESULT_OK with isUserJoinedGroup set to false in the result intent and
     * closes. On failure it only hides the progress bar, so the screen stays open with no message.
     */
    private void logoutGroup() {
        progressBar.setVisibility(View.VISIBLE);
        api.logoutGroup(groupInfo.getInformations().getId(), deviceId, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                isUserJoinedGroup = false;
                Toast.makeText(GroupInfoActivity.this, "Success", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(GroupInfoActivity.this, ChatScreenActivity.class);
                intent.putExtra("isUserJoinedGroup", isUserJoinedGroup);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void deleteChatGroup() {
        progressBar.setVisibility(View.VISIBLE);
        // On success, shows a toast and closes the screen; on failure, only the progress bar is
        // hidden.
        api.deleteChatGroup(groupInfo.getInformations().getId(), new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(GroupInfoActivity.this, "Group deleted", Toast.LENGTH_SHORT).show();
                finish();
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * blockID is "1" for ban and "2" for kick, as passed by showAdminOptionsMenu. On success the
     * member is removed from groupInfo's list and the list is redrawn.
     */
    private void blockOrKickUser(String blockID, GroupInfoUserItem user) {
        progressBar.setVisibility(View.VISIBLE);
        api.blockUser(groupInfo.getInformations().getId(), user.getUserId(), blockID,
                new Callback<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        progressBar.setVisibility(View.GONE);
                        groupInfo.getUsers().remove(user);
                        setupRecyclerView(groupInfo.getUsers());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    private void makeAdmin(GroupInfoUserItem user) {
        progressBar.setVisibility(View.VISIBLE);
        api.createAdmin(groupInfo.getInformations().getId(), user.getUserId(), new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                progressBar.setVisibility(View.GONE);

                // Every member whose user id matches, ignoring case, is marked "1" locally. The
                // redraw then re-sorts the list, which moves that member into the admin block.
                for (int i = 0; i < groupInfo.getUsers().size(); i++) {
                    if(groupInfo.getUsers().get(i).getUserId().equalsIgnoreCase(user.getUserId())) {
                        groupInfo.getUsers().get(i).setIsAdmin("1");
                    }
                }
                setupRecyclerView(groupInfo.getUsers());
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);

            }
        });
    }
}
