/*
 * Lists the chat groups from the server and makes sure this device has a chat profile before a
 * group can be opened. At startup the groups load first, then the server is asked whether this
 * device id has a profile. A missing profile, or a failed check, opens a create dialog that can't
 * be cancelled. An existing profile fills in the name and picture and shows the edit icon. Either
 * dialog's gallery pick returns through onActivityResult into selectedImage. Create and update
 * compress that image, send it with the name and device id, and then run the profile check again.
 */
package us.briravio;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import us.briravio.adapters.GroupChatsAdapter;
import us.briravio.models.GroupChat;
import us.briravio.models.GroupChatItem;
import us.briravio.models.UserData;
import us.briravio.models.response.BaseResponse;
import us.briravio.models.response.ChatUserProfileResponse;
import us.briravio.utils.Compressor;
import us.briravio.utils.Utils;
import us.briravio.views.DialogFragmentCreateProfile;

public class ChatGroupsActivity extends AppCompatActivity {

    @BindView(R.id.chats_group_rv)
    RecyclerView recyclerView;

    @BindView(R.id.back)
    ImageView backIv;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.profile_iv)
    ImageView profileEdit;

    GroupChatsAdapter adapter;

    /**
     * The Settings.Secure.ANDROID_ID value read in onCreate; every profile call sends it so the
     * server can link the profile to this device.
     */
    private String deviceId;
    private RestService api = MyApp.getApi();
    /**
     * Filled by a successful profile check; profilePic holds the server's value, which goes
     * through Utils.getImageLink before Picasso loads it.
     */
    private String userName;
    private String profilePic;
    /**
     * Result of the last profile check; tapping a group opens a chat only while this is true.
     */
    private boolean isLogged = false;

    /**
     * Two instances of one dialog class: the create one can't be cancelled and its Cancel finishes
     * the activity, while the update one can be dismissed.
     */
    DialogFragmentCreateProfile dialogFragmentCreateProfile;
    DialogFragmentCreateProfile dialogFragmentUpdateProfile;

    /**
     * The picked gallery image, or null. Create needs it, update uploads a picture only when it is
     * set, and a successful update clears it.
     */
    Uri selectedImage;

    /**
     * True while the update dialog is the one asking for a picture; onActivityResult reads it to
     * choose which dialog shows the preview.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_groups);
        ButterKnife.bind(this);
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A profile dialog restored after the activity is recreated has lost its listener. It is
        // closed, and the profile check below opens the create dialog again when it is needed.
        for (String tag : new String[]{"DialogFragmentCreateProfile", "DialogFragmentUpdateProfile"}) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
            if (restored != null) {
                ((DialogFragment) restored).dismiss();
            }
        }

        listeners();
        // Starts the chain: groups load first, and the profile check runs from their success
        // callback.
        getChatGroups();
    }

    /**
     * Opens the editable profile dialog filled with the current name and, if there is one, the
     * stored picture. selectedImage is cleared so an earlier pick is uploaded only if it is picked
     * again.
     */
    private void showUpdateProfileDialog() {
        isEdit = true;
        dialogFragmentUpdateProfile = new DialogFragmentCreateProfile();
        dialogFragmentUpdateProfile.setCancelable(true);
        selectedImage = null;
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putBoolean("isEdit", true);
        dialogFragmentUpdateProfile.setArguments(bundle);
        // This key still reaches the dialog, because the Bundle given to setArguments above is the
        // same object.
        if (!TextUtils.isEmpty(profilePic)) {
            bundle.putString("profilePic", profilePic);
        }
        dialogFragmentUpdateProfile.setListener(new DialogFragmentCreateProfile.DialogFragmentCreateProfileListener() {
            @Override
            public void onConfirmButtonClicked(String userName) {
                // Only the name is needed here; with no new picture, updateChatProfile sends a
                // null file.
                if (!TextUtils.isEmpty(userName)) {
                    updateChatProfile(userName);
                } else {
                    if (TextUtils.isEmpty(userName)) {
                        Toast.makeText(getApplicationContext(), "Please enter your user name.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select a profile picture.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onProfilePictureClicked() {
                selectPhotoFromGallery();
            }

            @Override
            public void onCancelButtonClicked() {
                dialogFragmentUpdateProfile.dismiss();
            }
        });
        dialogFragmentUpdateProfile.show(getSupportFragmentManager(), "DialogFragmentUpdateProfile");

    }

    /**
     * Shown when the device has no profile. Because it can't be cancelled, it stays open until a
     * profile is created or Cancel closes the screen.
     */
    private void showCreateProfileDialog() {
        isEdit = false;
        dialogFragmentCreateProfile = new DialogFragmentCreateProfile();
        dialogFragmentCreateProfile.setCancelable(false);

        dialogFragmentCreateProfile.setListener(new DialogFragmentCreateProfile.DialogFragmentCreateProfileListener() {
            @Override
            public void onConfirmButtonClicked(String userName) {
                // Both a picked image and a name are required; when both are missing, the toast
                // asks for the name first.
                if (selectedImage != null && !TextUtils.isEmpty(userName)) {
                    createChatProfile(userName);
                } else {
                    if (TextUtils.isEmpty(userName)) {
                        Toast.makeText(getApplicationContext(), "Please enter your user name.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select a profile picture.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onProfilePictureClicked() {
                selectPhotoFromGallery();
            }

            @Override
            public void onCancelButtonClicked() {
                // Without a profile, tapping a group does nothing, so Cancel leaves the screen as
                // well.
                dialogFragmentCreateProfile.dismiss();
                finish();
            }
        });
        dialogFragmentCreateProfile.show(getSupportFragmentManager(), "DialogFragmentCreateProfile");
    }

    /**
     * Asks for storage read access through Dexter and, once it is granted, opens the gallery
     * picker with request code 0, which onActivityResult matches. A denial does nothing, so the
     * dialog keeps its current picture.
     */
    private void selectPhotoFromGallery() {
        Dexter.withActivity(this).
                withPermission(Manifest.permission.READ_EXTERNAL_STORAGE).
                withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        // Continuing lets the system prompt appear again without a custom
                        // rationale.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    private void listeners() {
        backIv.setOnClickListener(view -> {
            finish();
        });

        profileEdit.setOnClickListener(view -> {
            // The edit icon opens the update dialog only after a name and some picture are known,
            // which follows a successful profile check or create.
            if (userName != null && (profilePic != null || selectedImage != null)) {
                showUpdateProfileDialog();
            }
        });
    }

    /**
     * Makes the edit icon visible and, after a create, previews the local picture until the
     * profile check loads the server's copy.
     */
    private void drawProfileImage() {
        profileEdit.setVisibility(View.VISIBLE);
        if (selectedImage != null) {
            profileEdit.setImageURI(selectedImage);
        }
    }


    /**
     * Compresses the picked image and uploads it with the name and device id. On success it stores
     * the name, runs the profile check again and closes the create dialog. The progress dialog
     * can't be cancelled, so it blocks further taps while the request runs.
     */
    private void createChatProfile(String userName) {
        ProgressDialog loading = ProgressDialog.show(this, null, "Loading...", true, false);
        loading.show();
        File file = compress();
        // A picture that can't be read is refused like one the server refuses.
        if (file == null) {
            loading.hide();
            Toast.makeText(this, "Please check your photo or username.", Toast.LENGTH_SHORT).show();
            return;
        }
        TypedFile typedFile = new TypedFile("multipart/form-data", file);
        api.createChatProfile(typedFile, userName, deviceId, new Callback<BaseResponse<Object>>() {
            @Override
            public void success(BaseResponse<Object> customResponse, Response response) {
                loading.hide();
                Toast.makeText(ChatGroupsActivity.this, "Success", Toast.LENGTH_SHORT).show();
                ChatGroupsActivity.this.userName = userName;
                drawProfileImage();
                isUserLoggedInBefore();
                dialogFragmentCreateProfile.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.hide();
                Toast.makeText(ChatGroupsActivity.this, "Please check your photo or username.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Content URIs ask the ContentResolver. Other URIs fall back to the extension in the URI
     * string, lower-cased, so a path ending in .PNG gives "png" and maps to image/png.
     */
    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }


    /**
     * Scales selectedImage to at most 512 pixels wide at quality 70 into cacheDir/chat_profile. It
     * keeps PNG when the MIME type contains "png" and uses JPEG otherwise. It returns null when
     * compression throws an IOException, and it expects selectedImage to be set.
     */
    private File compress() {

        File profileTempDir = new File(this.getCacheDir(), "chat_profile");
        // The result of mkdir is ignored, so a directory that already exists causes no problem.
        profileTempDir.mkdir();
        Bitmap.CompressFormat compressFormat;

        if (getMimeType(selectedImage).contains("png")){
            compressFormat = Bitmap.CompressFormat.PNG;
        }else {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }

        File compressedImageFile = null;
        try {
            compressedImageFile = new Compressor(this)
                    .setMaxWidth(512)
                    .setQuality(70)
                    .setCompressFormat(compressFormat)
                    .setDestinationDirectoryPath(profileTempDir.getAbsolutePath())
                    .compressToFile(new File(Utils.getRealPathFromURI(this, selectedImage)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressedImageFile;
    }

    /**
     * Sends the name together with a compressed new picture, or with a null file when none was
     * picked. On success it clears the local picture state and runs the profile check again.
     */
    private void updateChatProfile(String userName) {
        ProgressDialog loading = ProgressDialog.show(this, null, "Loading...", true, false);
        loading.show();
        TypedFile typedFile = null;

        if (selectedImage != null) {
            File file = compress();
            if (file == null) {
                loading.hide();
                Toast.makeText(this, "Please check your picture or name ", Toast.LENGTH_SHORT).show();
                return;
            }
            typedFile = new TypedFile("multipart/form-data", file);
        }

        api.updateChatProfile(typedFile, userName, deviceId, new Callback<BaseResponse<Object>>() {
            @Override
            public void success(BaseResponse<Object> customResponse, Response response) {
                loading.hide();
                Toast.makeText(ChatGroupsActivity.this, "Success", Toast.LENGTH_SHORT).show();
                // Clearing both values means the next edit starts with no pick; the profile check
                // then reloads profilePic from the server.
                ChatGroupsActivity.this.selectedImage = null;
                ChatGroupsActivity.this.profilePic = null;
                isUserLoggedInBefore();
                dialogFragmentUpdateProfile.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.hide();
                Toast.makeText(ChatGroupsActivity.this, "Please check your picture or name ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the spinner and loads the groups. Only a success runs the profile check, so after a
     * failure no profile dialog appears.
     */
    private void getChatGroups() {
        progressBar.setVisibility(View.VISIBLE);
        api.getChatGroups(new Callback<BaseResponse<GroupChat>>() {
            @Override
            public void success(BaseResponse<GroupChat> customResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                setupRecyclerView(customResponse.getData().getItems());
                isUserLoggedInBefore();
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks the server whether this device has a profile. Without one, it hides the edit icon and
     * opens the create dialog. With one, it stores the name and picture and loads the picture into
     * the edit icon, using the logo drawable if loading fails.
     */
    private void isUserLoggedInBefore() {
        progressBar.setVisibility(View.VISIBLE);
        api.isUserLoggedInBefore(deviceId, new Callback<ChatUserProfileResponse>() {
            @Override
            public void success(ChatUserProfileResponse customResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                isLogged = customResponse.getData().getItems().isLoggedInBefore();
                if (!isLogged) {
                    profileEdit.setVisibility(View.GONE);
                    showCreateProfileDialog();
                } else {
                    UserData userData = customResponse.getData().getItems();
                    userName = userData.getUsername();
                    profilePic = userData.getProfilePicture();
                    profileEdit.setVisibility(View.VISIBLE);
                    Picasso.with(ChatGroupsActivity.this).load(Utils.getImageLink(profilePic))
                            .error(R.drawable.briravio_logo2)
                            .into(profileEdit);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                // A failed check is handled the same way as a missing profile.
                showCreateProfileDialog();
            }
        });
    }

    /**
     * A null or empty list hides the view. Otherwise the layout manager is set again on every
     * call, and an existing adapter just receives the new items.
     */
    private void setupRecyclerView(ArrayList<GroupChatItem> items) {
        if (items == null || items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        if (adapter != null) {
            adapter.updateData(items);
            return;
        }

        adapter = new GroupChatsAdapter(getApplicationContext(), items);
        // A tap opens the chat for that group's id only after the profile check has reported a
        // profile.
        adapter.setListener((data, position) -> {
            if (isLogged) {
                Intent intent = new Intent(ChatGroupsActivity.this, ChatScreenActivity.class);
                intent.putExtra("groupId", data.getId());
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the gallery pick from selectPhotoFromGallery; a cancelled pick leaves
        // selectedImage unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            selectedImage = data.getData();
            if (selectedImage != null) {
                // isEdit, set when a dialog opens, picks which dialog shows the preview. After a
                // recreation no dialog is open yet; the pick is kept for the create dialog.
                if (isEdit) {
                    dialogFragmentUpdateProfile.updateProfilePic(selectedImage);
                } else if (dialogFragmentCreateProfile != null) {
                    dialogFragmentCreateProfile.updateProfilePic(selectedImage);
                }
            }
        }
    }
}
