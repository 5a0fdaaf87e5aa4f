/*
 * Shows one chat group, picked by the groupId intent extra, and lets this device join or leave it
 * and post text, photos and voice notes. Loading runs as a chain. First the group info comes from
 * the REST api, then the message history, and then a Firebase Realtime Database child listener on
 * chat_groups/<groupId> starts adding live messages that the history does not already hold. The
 * device's ANDROID_ID is the user id for membership checks and for every api call. Attachments
 * pass through a bottom sheet, a Dexter permission check and Firebase Storage, and the resulting
 * download URL is posted through the api. The flags isUserJoinedGroup, mStartRecording and
 * isVoicePlaying are shared by click handlers and callbacks, and they decide what each tap does.
 */
package us.briravio;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.adapters.ChatListAdapter;
import us.briravio.models.ChatGroupItem;
import us.briravio.models.ChatMessage;
import us.briravio.models.GroupInfo;
import us.briravio.models.GroupInfoItems;
import us.briravio.models.GroupInfoUserItem;
import us.briravio.models.response.BaseResponse;
import us.briravio.utils.Utils;
import us.briravio.views.BottomSheetChatAttachments;

public class ChatScreenActivity extends AppCompatActivity {

    /**
     * Request codes for startActivityForResult. onActivityResult tells the camera (2), gallery (3)
     * and group-info (0) results apart only by these values, so any new code must not reuse one of
     * them.
     */
    private static final int PICK_IMAGE = 2;
    private static final int SELECT_IMAGE = 3;
    private static final int GROUP_INFO_ACTIVITY_GROUP_STATUS = 0;

    /**
     * ButterKnife fills these views during the bind call in onCreate, and they are null before it.
     */
    @BindView(R.id.back)
    ImageView backIv;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.chat_message_et)
    EditText messageEt;
    @BindView(R.id.chat_send_button)
    ImageView sendMessageButton;
    @BindView(R.id.group_info_container)
    RelativeLayout groupInfoContainer;
    @BindView(R.id.attachments_iv)
    ImageView attachmentsIv;
    @BindView(R.id.record_voice_container)
    RelativeLayout recordVoiceContainer;
    @BindView(R.id.send_message_container)
    RelativeLayout sendMessageContainer;
    @BindView(R.id.stop_voice_iv)
    ImageView stopVoiceContainer;
    @BindView(R.id.join_group_tv)
    TextView joinGroupTv;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.active_members_tv)
    TextView activeMembersTv;
    @BindView(R.id.total_members_tv)
    TextView totalMembersTv;
    @BindView(R.id.group_title_tv)
    TextView groupTitle;
    @BindView(R.id.group_iv)
    ImageView groupIv;
    @BindView(R.id.child_recycler_view)
    RecyclerView recyclerView;
    private ChatListAdapter adapter;
    /**
     * Read from the intent. An empty or missing value ends the activity in onCreate.
     */
    private String groupId;
    /**
     * Null until getGroupInfo succeeds. It is passed to GroupInfoActivity when the header is
     * tapped.
     */
    GroupInfoItems groupInfo;
    private DatabaseReference chatMessagesDatabaseReference;
    /**
     * Kept so onDestroy can detach the listener. It stays null if the history never loaded,
     * because the listener is only attached after the history arrives.
     */
    private ChildEventListener firebaseMessageListener;

    /**
     * Non-null only from a successful prepare in startRecording until stopRecording or onStop.
     * stopRecording treats null as nothing to stop.
     */
    private MediaRecorder recorder = null;
    private MediaPlayer player = null;

    /**
     * The device's ANDROID_ID. It is used as the user id for joining, leaving and sending, and for
     * matching group members.
     */
    private String deviceId;
    /**
     * Gates sending, attachments and the group-info screen. It is first set from the member list,
     * then changed by sign-in, logout or the group-info result.
     */
    private boolean isUserJoinedGroup;

    /**
     * History loaded from the api. isShown searches it so that Firebase replays of messages
     * already listed are dropped.
     */
    private ArrayList<ChatMessage> messageList;
    private RestService api = MyApp.getApi();
    FirebaseStorage storage = FirebaseStorage.getInstance();
    /**
     * Toggle shared by the voice option's permission grant and the stop icon; true means the next
     * call starts recording. Example: a grant runs onRecord(true) and the flag becomes false, then
     * a stop tap runs onRecord(false), which uploads the file, and the flag becomes true.
     */
    private boolean mStartRecording = true;
    /**
     * One flag for all rows, not one per message. True means the next play tap starts playback,
     * and false means the next tap stops whatever is playing. Finished playback sets it back to
     * true.
     */
    boolean isVoicePlaying = true;
    /**
     * Path of the latest recording, which stopRecording uploads.
     */
    private String voiceFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_screen);
        ButterKnife.bind(this);
        groupId = getIntent().getStringExtra("groupId");

        if (!TextUtils.isEmpty(groupId)) {
            // The api callback runs later on the main thread, after deviceId is assigned just
            // below, so the membership check inside it sees the device id.
            getGroupInfo(groupId);
            deviceId = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else {
            // There is nothing to show without a group. listeners() below still runs, because
            // finish() only schedules the close.
            finish();
        }

        listeners();
    }

    /**
     * Posts an uploaded file's download URL as a message from this device. Success does nothing
     * here, and failure shows a toast.
     */
    private void sendMessageWithFile(String downloadUrl) {
        api.sendMessageFile(deviceId, downloadUrl, groupId, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(ChatScreenActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wires every tap handler once. Each handler reads isUserJoinedGroup at tap time, so later
     * joins and leaves take effect without rewiring.
     */
    private void listeners() {
        groupInfoContainer.setOnClickListener(view -> {
            if (isUserJoinedGroup) {
                Intent intent = new Intent(this, GroupInfoActivity.class);
                intent.putExtra("groupInfo", groupInfo);
                intent.putExtra("isUserJoinedGroup", isUserJoinedGroup);
                startActivityForResult(intent, GROUP_INFO_ACTIVITY_GROUP_STATUS);
            } else {
                buildAlertDialog();
            }
        });
        // One button serves both directions: members leave and others join. drawUI() sets its
        // label.
        joinGroupTv.setOnClickListener(view -> {
            if (isUserJoinedGroup) {
                logoutGroup();
            } else {
                signInGroup();
            }
        });

        backIv.setOnClickListener(view -> finish());

        // Empty text is refused before membership is checked. A send clears the field at once,
        // without waiting for the server reply.
        sendMessageButton.setOnClickListener(view -> {
            if (TextUtils.isEmpty(messageEt.getText().toString())) {
                Toast.makeText(this, "Please enter your message", Toast.LENGTH_SHORT).show();
            } else {
                if (!isUserJoinedGroup) {
                    buildAlertDialog();
                } else {
                    sendMessage(messageEt.getText().toString());
                    messageEt.setText("");
                }
            }

        });

        attachmentsIv.setOnClickListener(view -> {
            if (!isUserJoinedGroup) {
                buildAlertDialog();
            } else {
                showAttachmentsDialog();
            }
        });

        // The stop icon is the second half of the mStartRecording toggle begun from the
        // attachments sheet. Normally it runs onRecord(false), which stops the recording and
        // uploads it.
        stopVoiceContainer.setOnClickListener(view -> {
            onRecord(mStartRecording);
            mStartRecording = !mStartRecording;

        });
    }

    /**
     * Shown when a non-member tries to chat, attach a file or open group info. OK only closes the
     * dialog.
     */
    private void buildAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatScreenActivity.this);
        builder.setTitle("Not joined yet");
        builder.setMessage("You need to join this group to chat");

        builder.setPositiveButton("OK", (dialog, which) -> {

        });
        builder.show();
    }

    private void listenToFirebaseForMessages() {
        // Listens on the chat_groups/<groupId> node, and each child is read as a ChatMessage.
        chatMessagesDatabaseReference = FirebaseDatabase.getInstance().getReference().child("chat_groups/" + groupId);
        firebaseMessageListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                ChatMessage msg = dataSnapshot.getValue(ChatMessage.class);
                // Children without a user_id are skipped, and so are messages the loaded history
                // already shows: attaching the listener replays every stored child.
                if (adapter != null && msg.getUser_id() != null && !isShown(msg)) {
                    adapter.addMessage(msg);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Removals go to the adapter without the history check that additions get.
                ChatMessage msg = dataSnapshot.getValue(ChatMessage.class);
                if (adapter != null && msg.getUser_id() != null) {
                    adapter.deleteMessage(msg);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(ChatScreenActivity.this, "Failed to load comments.",
                        Toast.LENGTH_SHORT).show();
            }
        };
        // Attaching triggers the replay of existing children. That is why it must come after
        // messageList and the adapter are set up, which is the order getListGroupMessages uses.
        chatMessagesDatabaseReference.addChildEventListener(firebaseMessageListener);
    }

    /**
     * start comes from isVoicePlaying. True switches the row's button and plays url; false
     * switches it back and releases the player.
     */
    private void onPlayVoice(boolean start, String url, int position) {
        if (start) {
            adapter.changePlayButton(true, position);
            startPlaying(url, position);
        } else {
            adapter.changePlayButton(false, position);
            stopPlaying();
        }
    }

    private void startPlaying(String url, int position) {
        // A fresh MediaPlayer is made for each playback, and stopPlaying or onStop releases it.
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            // prepare() is synchronous, so the main thread waits here until the remote audio is
            // ready.
            player.prepare();
            player.start();
            // At the end the row's button and the shared toggle go back to play.
            player.setOnCompletionListener(mediaPlayer -> {
                adapter.changePlayButton(false, position);
                isVoicePlaying = true;
            });
        } catch (IOException e) {
            Log.e("ChatScreenActivity", "prepare() failed");
        }
    }

    private void stopPlaying() {
        // Releasing frees the native player. Clearing the field lets later calls and onStop see
        // that nothing is playing.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Each sheet option starts its own flow and then dismisses the sheet.
     */
    private void showAttachmentsDialog() {
        BottomSheetChatAttachments bottomSheetDialog = new BottomSheetChatAttachments();
        bottomSheetDialog.show(getSupportFragmentManager(),
                "BottomSheetChatGroupMenu");
        bottomSheetDialog.setListener(new BottomSheetChatAttachments.BottomSheetChatAttachmentsListener() {
            @Override
            public void onCameraSelected() {
                pickImage();
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onGallerySelected() {
                selectPhotoFromGallery();
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onVoiceMessageSelected() {
                checkAudioPermissionAndStart();
                bottomSheetDialog.dismiss();
            }

        });
    }

    /**
     * Records microphone audio as 3GP with AMR narrowband into a file in the external cache dir,
     * named with Utils.getRandomString(12). Source, format, output file and encoder are set before
     * prepare(), and MediaRecorder needs the format set before the encoder.
     */
    private void startRecording() {
        File file = getExternalCacheDir();
        voiceFile = file.getAbsolutePath() + Utils.getRandomString(12);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(voiceFile);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            recorder.prepare();
        } catch (IOException e) {
            Toast.makeText(this, "prepare() failed", Toast.LENGTH_SHORT).show();
            recorder.release();
            recorder = null;
            return;
        }

        recorder.start();
    }

    private void stopRecording() {
        // No recorder is left when prepare() failed or onStop released it: nothing to send.
        if (recorder == null) {
            return;
        }
        // stop() finishes writing the file before it is uploaded.
        recorder.stop();
        recorder.release();
        recorder = null;

        if (voiceFile != null) {
            firebaseUploadVoice(voiceFile);
        }
    }

    /**
     * Hides the text input bar and shows the recording bar while recording, and swaps them back
     * when recording ends. The actual start or stop happens after the swap.
     */
    private void onRecord(boolean start) {
        if (start) {
            sendMessageContainer.setVisibility(View.GONE);
            recordVoiceContainer.setVisibility(View.VISIBLE);
            startRecording();
        } else {
            sendMessageContainer.setVisibility(View.VISIBLE);
            recordVoiceContainer.setVisibility(View.GONE);
            stopRecording();
        }
    }

    /**
     * Requests RECORD_AUDIO through Dexter. A grant runs the next step of the recording toggle,
     * and a denial does nothing.
     */
    private void checkAudioPermissionAndStart() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.RECORD_AUDIO)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        onRecord(mStartRecording);
                        mStartRecording = !mStartRecording;

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request without showing a rationale, so the system dialog
                        // appears again.
                        token.continuePermissionRequest();
                    }
                }).check();


    }

    /**
     * Camera permission is needed before ACTION_IMAGE_CAPTURE. The intent has no output URI, so
     * the result carries only the small bitmap in the "data" extra that onActivityResult reads.
     */
    private void pickImage() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(takePictureIntent, PICK_IMAGE);

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();


    }

    /**
     * The gallery pick needs storage read permission. The chosen image's URI comes back under
     * SELECT_IMAGE.
     */
    private void selectPhotoFromGallery() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, SELECT_IMAGE);

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();

    }

    /**
     * Sets the join button label from isUserJoinedGroup and runs after every membership change.
     * The overload that takes a GroupInfoItems fills the header instead.
     */
    private void drawUI() {
        if (isUserJoinedGroup) {
            joinGroupTv.setText("Leave \u0627\u062a\u0631\u0643\u0647");
        } else {
            joinGroupTv.setText("Join \u0627\u0646\u0636\u0645");
        }
    }

    /**
     * Second loading step. With data it builds the list, sets the join label and only then
     * attaches the Firebase listener. A failure or missing data leaves no list and no listener.
     */
    private void getListGroupMessages() {
        api.getListGroupMessages(groupId, new Callback<BaseResponse<ChatGroupItem>>() {
            @Override
            public void success(BaseResponse<ChatGroupItem> chatGroupItemBaseResponse, Response response) {
                if (chatGroupItemBaseResponse != null && chatGroupItemBaseResponse.getData() != null) {
                    messageList = chatGroupItemBaseResponse.getData().getItems();
                    setupRecyclerView();
                    drawUI();
                    listenToFirebaseForMessages();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            // The camera returns its bitmap in the "data" extra, and a missing value is ignored.
            Bundle extras = imageReturnedIntent.getExtras();

            Object object = extras.get("data");

            if (object != null) {
                Bitmap bitmap = (Bitmap) object;
                firebaseUploadBitmap(bitmap);
            }
        }

        if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {
            Uri targetUri = imageReturnedIntent.getData();

            // Check that the URI was valid before trying to get the bitmap
            if (targetUri != null) {

                // The URI is turned into a file path and decoded. A file that cannot be decoded
                // gives a null bitmap and no upload.
                String realPath = Utils.getRealPathFromURI(this, targetUri);
                Bitmap bitmap = BitmapFactory.decodeFile(realPath);
                if (bitmap != null) {
                    firebaseUploadBitmap(bitmap);
                }
            }
        }

        if (requestCode == GROUP_INFO_ACTIVITY_GROUP_STATUS && resultCode == RESULT_OK) {
            // GroupInfoActivity reports the membership after its own join or leave, and the label
            // is redrawn only when that value differs.
            boolean newUserStatus = imageReturnedIntent.getBooleanExtra("isUserJoinedGroup", false);
            if (isUserJoinedGroup != newUserStatus) {
                isUserJoinedGroup = newUserStatus;
                drawUI();
            }
        }

    }

    /**
     * Compresses at JPEG quality 100, uploads the bytes to images/<random>.jpeg, then chains a
     * download-URL request and posts that URL as a message. The progress bar hides on both success
     * and failure, and a failure sends nothing.
     */
    private void firebaseUploadBitmap(Bitmap imageBitmap) {
        progressBar.setVisibility(View.VISIBLE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();

        StorageReference storageRef = storage.getReference().child("images/" + Utils.getRandomString(10) + ".jpeg");

        UploadTask uploadTask = storageRef.putBytes(data);
        // continueWithTask rethrows the upload error, so the final listener sees one failed task
        // and no URL is requested for a file that never arrived.
        uploadTask.continueWithTask(task -> {
            // Forward any exceptions
            if (!task.isSuccessful()) {
                throw task.getException();
            }

            // Request the public download URL
            return storageRef.getDownloadUrl();
        }).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Uri downloadUri = task.getResult();
                sendMessageWithFile(downloadUri.toString());
            }
            progressBar.setVisibility(View.GONE);
        });
    }

    /**
     * Same chain as the bitmap upload, but it starts from the recorded file. The storage path is
     * voiceMsg/ followed by the local file path.
     */
    private void firebaseUploadVoice(String path) {
        progressBar.setVisibility(View.VISIBLE);
        Uri file = Uri.fromFile(new File(path));
        StorageReference ref = storage.getReference().child("voiceMsg/" + file.getPath() + ".aac");


        ref.putFile(file).continueWithTask(task -> {
            // Forward any exceptions
            if (!task.isSuccessful()) {
                throw task.getException();
            }

            // Request the public download URL
            return ref.getDownloadUrl();
        }).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Uri downloadUri = task.getResult();
                sendMessageWithFile(downloadUri.toString());
            }
            progressBar.setVisibility(View.GONE);
        });
    }

    /**
     * First loading step. The response supplies the member list and header data, and then history
     * is requested. A null item list leaves the device unjoined and ends the chain.
     */
    private void getGroupInfo(String id) {
        progressBar.setVisibility(View.VISIBLE);
        api.getGroupInfo(id, new Callback<BaseResponse<GroupInfo>>() {
            @Override
            public void success(BaseResponse<GroupInfo> groupInfoBaseResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                groupInfo = groupInfoBaseResponse.getData().getItems();
                // Membership is set before getListGroupMessages runs, because its drawUI() call
                // labels the button from this flag.
                isUserJoinedGroup = groupInfo != null && isUserJoinedToGroup(groupInfo.getUsers());
                if (groupInfo != null) {
                    getListGroupMessages();
                    drawUI(groupInfo);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Scans the members and compares each user id with deviceId, ignoring case; a null or empty
     * list means not joined. Example: ids ["a1", "B2"] with deviceId "b2" return true at index 1.
     */
    private boolean isUserJoinedToGroup(ArrayList<GroupInfoUserItem> users) {
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUserId().equalsIgnoreCase(deviceId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Leaves on the server first. Only on success is the flag cleared, the label redrawn and the
     * groupId push topic dropped; a failure keeps the current state.
     */
    private void logoutGroup() {
        progressBar.setVisibility(View.VISIBLE);
        api.logoutGroup(groupId, deviceId, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse chatInfoBaseResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                isUserJoinedGroup = false;
                drawUI();
                FirebaseMessaging.getInstance().unsubscribeFromTopic(groupId);
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Mirrors logoutGroup. On success the flag is set, the device subscribes to the groupId topic
     * and the label changes.
     */
    private void signInGroup() {
        progressBar.setVisibility(View.VISIBLE);
        api.signInGroup(groupId, deviceId, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse chatInfoBaseResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                isUserJoinedGroup = true;
                subscribeToFirebase();
                drawUI();
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * FCM topic named after the group id, so pushes for this group reach the device.
     */
    private void subscribeToFirebase() {
        FirebaseMessaging.getInstance().subscribeToTopic(groupId);
    }

    private void unSubscribeToFirebase() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(groupId);
    }

    /**
     * Posts plain text through the api. Nothing is added to the adapter here, because the list
     * only changes through the Firebase listener.
     */
    private void sendMessage(String messageText) {
        progressBar.setVisibility(View.VISIBLE);
        api.sendMessage(deviceId, groupId, messageText, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both are null when the history never loaded, and then detaching is skipped.
        if (chatMessagesDatabaseReference != null && firebaseMessageListener != null) {
            chatMessagesDatabaseReference.removeEventListener(firebaseMessageListener);
        }
        super.onDestroy();
    }

    /**
     * Fills the header: member counts through formatted string resources, the group name, and the
     * photo through Picasso, with the logo drawable shown if loading fails.
     */
    private void drawUI(GroupInfoItems group) {
        activeMembersTv.setText(getResources().getString(R.string.chat_active_member, group.getOnline()));
        totalMembersTv.setText(getResources().getString(R.string.chat_total_member, group.getUserCount()));
        groupTitle.setText(group.getInformations().getName());
        Picasso.with(this)
                .load(Utils.getImageLink(group.getInformations().getPhoto()))
                .error(R.drawable.briravio_logo2)
                .into(groupIv);

    }

    /**
     * Matches by message id against the loaded history, and history entries without an id never
     * match. Example: history ids ["m1", "m2"] and an incoming "m2" return true, so the replayed
     * child is not added a second time.
     */
    private boolean isShown(ChatMessage msg) {
        for (ChatMessage shown : messageList) {
            if (shown.getId() != null && shown.getId().equals(msg.getId())) {
                return true;
            }
        }
        return false;
    }

    private void setupRecyclerView() {
        // A missing history starts an empty list, so live messages still have an adapter to go to.
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager llManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llManager);

        // The adapter and its listener are created once, and later calls only pass the new list to
        // updateData.
        if (adapter == null) {
            adapter = new ChatListAdapter(this, messageList, deviceId);
            adapter.setListener(new ChatListAdapter.ChatListListener() {
                @Override
                public void playVoiceButtonClicked(String url, int position) {

                    // The flag is read and then flipped, so taps alternate between start and stop
                    // no matter which row they come from.
                    onPlayVoice(isVoicePlaying, url, position);
                    isVoicePlaying = !isVoicePlaying;

                }

                @Override
                public void onImageClicked(String image) {
                    // Opens the tapped image through FullScreenImagesActivity_'s intent builder,
                    // passing it as the "image" extra.
                    FullScreenImagesActivity_.intent(ChatScreenActivity.this).extra("image", image).start();

                }
            });
            recyclerView.setAdapter(adapter);

        } else {
            adapter.updateData(messageList);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
