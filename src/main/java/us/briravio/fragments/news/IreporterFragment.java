/*
 * Collects a report made of a message text and at most one image, video or audio attachment, and
 * posts it as a multipart form. The image, video and sound handlers each ask for permissions
 * first. They then start a gallery or camera picker or an audio recorder. Picker callbacks and the
 * onAudioRecorded event write the chosen file into fileName and filePath, which keep their value
 * until another choice replaces them. onSendClicked makes sure reporter details exist under the
 * "reportuser" preference, through the saveUser dialog while "usersaved" is empty, and uploadFile
 * reads them back and sends. Views and dialogUtil are set by the IreporterFragment_ subclass
 * before afterViews runs.
 */
package us.briravio.fragments.news;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.kbeanie.multipicker.api.AudioPicker;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.CameraVideoPicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.VideoPicker;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenAudio;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.Response;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import us.briravio.MyApp;
import us.briravio.NewsMainActivity;
import us.briravio.R;
import us.briravio.RestService;
import us.briravio.events.AudioRecordedResult;
import us.briravio.fragments.epriest.BaseFragment;
import us.briravio.models.ReportUser;
import us.briravio.utils.DialogUtil;
import us.briravio.utils.Utils;

/**
 * Implements all three multipicker callbacks, so one instance receives images, videos and audio,
 * and any of them overwrites the single fileName/filePath pair.
 */
public class IreporterFragment extends BaseFragment implements AudioPickerCallback, VideoPickerCallback, ImagePickerCallback {


    private RestService api = MyApp.getApi();
    protected ImageView image, video, sound;

    protected Button sendButton;

    protected EditText textarea;

    protected LinearLayout container;

    DialogUtil dialogUtil;

    private CameraImagePicker cameraImagePicker;
    private CameraVideoPicker cameraVideoPicker;
    private AudioPicker audioPicker;
    private ImagePicker imagePicker;
    private VideoPicker videoPicker;
    /**
     * Output path returned by the camera pickers. onActivityResult needs it to rebuild a camera
     * picker after the fragment is recreated, which is why onSaveInstanceState stores it.
     */
    private String pickerPath;


    /**
     * The attachment sent by uploadFile. An empty filePath selects the text-only request. Each
     * pick or recording replaces both values, and sending does not clear them, so a second send
     * carries the same file again.
     */
    private String fileName = "";
    private String filePath = "";


    /**
     * Holds a recording that has been started but not yet reported. onAudioRecorded moves it into
     * fileName and filePath and then empties it.
     */
    private String tempFilePath="";
    private String tempFileName="";


    /**
     * Called from IreporterFragment_.onViewChanged once the views are bound, so checkPermissions
     * may already use container.
     */
    protected void afterViews() {
        checkPermissions();

    }


    /**
     * Reporter details come first: while "usersaved" is empty, the saveUser dialog runs instead
     * and does the text check and upload itself. Example: a user who left the save box unchecked
     * sees the dialog again on every send, while one who ticked it goes straight to the empty-text
     * check.
     */
    public void onSendClicked(){
        if (Utils.getPrefValue(getContext(),"usersaved","").equals("")){
            saveUser();
        }else{

            if (textarea.getText().toString().isEmpty()){
                textarea.setError("Please do not leave this empty");
                return;
            }

            uploadFile(fileName,filePath);
        }
    }

    public void onSoundSelectClicked() {
        // Dexter asks for microphone and storage access on every click. A recording starts only
        // when all three are granted; otherwise the click does nothing.
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {


                    // Each recording goes to its own timestamped .wav file at the root of external
                    // storage.
                    String filePath = Environment.getExternalStorageDirectory()
                            + "/recorded_audio"+String.valueOf(System.currentTimeMillis()) +".wav";

                    // Only the temp fields are set here. While recording, fileName and filePath
                    // still hold the previous attachment, so a send at that point uses the old
                    // file.
                    tempFilePath=filePath;
                    tempFileName="recorded_audio"+String.valueOf(System.currentTimeMillis())+".wav";
                    int color = getResources().getColor(R.color.colorPrimaryDark);
                    // The recorder is started with the activity and
                    // NewsMainActivity.REQUEST_RECORD_AUDIO, so its result reaches the activity
                    // rather than this fragment's onActivityResult. In this fragment, the file is
                    // picked up only through onAudioRecorded.
                    AndroidAudioRecorder.with(getActivity())
                            .setFilePath(filePath)
                            .setColor(color)
                            .setRequestCode(NewsMainActivity.REQUEST_RECORD_AUDIO)

                            .setSource(AudioSource.MIC)
                            .setChannel(AudioChannel.STEREO)
                            .setAutoStart(true)
                            .setKeepDisplayOn(true)

                            // Start recording
                            .record();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Goes straight on to the system prompt without showing an explanation first. The
                // image and video handlers do the same.
                permissionToken.continuePermissionRequest();
            }
        }).check();

    }

    public void onImagePickerSelected() {


        // Camera and storage access must all be granted before the gallery-or-camera choice is
        // offered. If any is refused, the click has no effect.
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setCancelable(true)
                            .setMessage("Select gallery or take new photo")
                            .setPositiveButton("FROM GALLERY", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // A fresh picker is built for each pick. Request id 1234 and
                                    // the 500x500 size cap apply to gallery images only.
                                    imagePicker = new ImagePicker(IreporterFragment.this);
                                    imagePicker.setRequestId(1234);
                                    imagePicker.ensureMaxSize(500, 500);
                                    imagePicker.shouldGenerateMetadata(true);
                                    imagePicker.shouldGenerateThumbnails(true);
                                    imagePicker.setImagePickerCallback(IreporterFragment.this);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("android.intent.extras.CAMERA_FACING", 1);
                                    imagePicker.pickImage();
                                }
                            })
                            .setNegativeButton("TAKE PHOTO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    cameraImagePicker = new CameraImagePicker(IreporterFragment.this);
                                    cameraImagePicker.setImagePickerCallback(IreporterFragment.this);
                                    cameraImagePicker.shouldGenerateMetadata(true);
                                    cameraImagePicker.shouldGenerateThumbnails(true);
                                    // pickImage returns the file the camera will write to. Keeping
                                    // it in pickerPath lets onActivityResult pass it to a rebuilt
                                    // picker if this instance is recreated while the camera is
                                    // open.
                                    pickerPath = cameraImagePicker.pickImage();
                                }
                            });
                    builder.create().show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }).check();


    }

    public void onVideoSelected() {


        // Same permission gate as the image handler, followed by a gallery-or-record choice for
        // video.
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setCancelable(true)
                            .setMessage("Select gallery or record new video")
                            .setPositiveButton("FROM GALLERY", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    videoPicker = new VideoPicker(IreporterFragment.this);
                                    videoPicker.shouldGenerateMetadata(true);
                                    videoPicker.shouldGeneratePreviewImages(true);
                                    videoPicker.setVideoPickerCallback(IreporterFragment.this);
                                    videoPicker.pickVideo();
                                }
                            })
                            .setNegativeButton("RECORD VIDEO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    cameraVideoPicker = new CameraVideoPicker(IreporterFragment.this);
                                    cameraVideoPicker.shouldGenerateMetadata(true);
                                    cameraVideoPicker.shouldGeneratePreviewImages(true);
                                    Bundle bundle = new Bundle();
                                    // These are MediaStore extras: quality 1 asks the camera for
                                    // high quality, and the duration limit is 30 seconds.
                                    bundle.putInt(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    bundle.putInt(MediaStore.EXTRA_DURATION_LIMIT, 30);
                                    cameraVideoPicker.setExtras(bundle);
                                    cameraVideoPicker.setVideoPickerCallback(IreporterFragment.this);
                                    // Saved for the same reason as the photo path:
                                    // onActivityResult hands it to a rebuilt CameraVideoPicker.
                                    pickerPath = cameraVideoPicker.pickVideo();
                                }
                            });
                    builder.create().show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }).check();


    }


    /**
     * Shows a non-cancelable form for author, email and phone. On Save, author and email must be
     * non-empty, and phone may stay blank. The details are then stored as JSON under "reportuser",
     * and "usersaved" is written only if the checkbox is ticked. The message text is checked after
     * this, so the details are kept even when an empty message stops the upload.
     */
    private void saveUser(){
        View customLayout = LayoutInflater.from(getContext()).inflate(R.layout.input_dialog,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(customLayout);

        EditText authorET = customLayout.findViewById(R.id.author);
        EditText emailET = customLayout.findViewById(R.id.email);
        EditText phoneET = customLayout.findViewById(R.id.phone);
        CheckBox save = customLayout.findViewById(R.id.save);


        builder.setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (authorET.getText().toString().isEmpty()){
                            authorET.setError("Please do not leave this empty");
                            return;
                        }

                        if (emailET.getText().toString().isEmpty()){
                            emailET.setError("Please do not leave this empty");
                            return;
                        }

                        ReportUser reportUser = new ReportUser();
                        reportUser.author = authorET.getText().toString();
                        reportUser.email = emailET.getText().toString();
                        reportUser.phone = phoneET.getText().toString();


                        Utils.savePrefs(getContext(), "reportuser", new Gson().toJson(reportUser));
                        if (save.isChecked()){
                            Utils.savePrefs(getContext(), "usersaved", "true");
                        }

                        if (textarea.getText().toString().isEmpty()){
                            textarea.setError("Please do not leave this empty");
                            return;
                        }

                        // Reached from the dialog, so a first send uploads right after the details
                        // are entered, without a second tap on the send button.
                        uploadFile(fileName,filePath);

                    }
                })
                ;
        builder.create().show();

    }

    /**
     * Reads the reporter back from the "reportuser" preference, so saveUser must have stored it at
     * least once. Both branches POST author, email, phone and the message text as multipart
     * fields. The file branch also adds folder, name and the file itself. The loading dialog
     * opened here is dismissed first thing in either completion callback.
     */
    private void uploadFile(String fileName,String filePath){

        Log.d("sonuccpath", fileName + " - " + filePath);


        ReportUser reportUser = new Gson().fromJson(Utils.getPrefValue(getContext(),"reportuser",""),ReportUser.class);

        dialogUtil.showLoadingDialog("Please wait while uploading file..");

        // Example: after a photo pick, filePath holds its original path and the second branch
        // runs. With nothing picked, both fields are "" and only the text fields are sent.
        if (TextUtils.isEmpty(filePath)) {
            Ion.with(getContext())
                    .load("POST", "http://203.0.113.10/api/addNewReport")
                    .uploadProgress(new ProgressCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {

                            // Progress is only logged; nothing on screen shows it.
                            Log.d("uploadprogress", String.valueOf(downloaded) + "/" + String.valueOf(total));
                        }
                    })

                    .setMultipartParameter("author", reportUser.author)
                    .setMultipartParameter("email", reportUser.email)
                    .setMultipartParameter("phone", reportUser.phone)
                    .setMultipartParameter("content", textarea.getText().toString()).
                            asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            dialogUtil.dismissCurrentDialog();
                            // The error can arrive as the callback argument or be stored in the
                            // Response, so both are folded into e before the outcome is judged.
                            if (e == null) e = result.getException();
                            if (e != null) {
                                Log.d("sonucc", String.valueOf(e.getMessage()));
                            } else {
                                Log.d("sonucc", String.valueOf(result.getResult()));
                            }
                            // an error status from the server is a failed upload too, whatever its body
                            dialogUtil.showMessageDialog(e != null || result.getHeaders().code() >= 400 ? "Upload failed" : "Upload succesful", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                    });
        } else {
            Ion.with(getContext())
                    .load("POST", "http://203.0.113.10/api/addNewReport")
                    .uploadProgress(new ProgressCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {

                            Log.d("uploadprogress", String.valueOf(downloaded) + "/" + String.valueOf(total));
                        }
                    })
                    .setMultipartParameter("folder", "LeadDocuments")
                    .setMultipartParameter("name", fileName)
                    .setMultipartFile("file", new File(filePath))
                    .setMultipartParameter("author", reportUser.author)
                    .setMultipartParameter("email", reportUser.email)
                    .setMultipartParameter("phone", reportUser.phone)
                    .setMultipartParameter("content", textarea.getText().toString())
                    .asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            dialogUtil.dismissCurrentDialog();
                            if (e == null) e = result.getException();
                            if (e != null) {
                                Log.d("sonucc", String.valueOf(e.getMessage()));
                            } else {
                                Log.d("sonucc", String.valueOf(result.getResult()));
                            }
                            // an error status from the server is a failed upload too, whatever its body
                            dialogUtil.showMessageDialog(e != null || result.getHeaders().code() >= 400 ? "Upload failed" : "Upload succesful", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                        }
                    });


        }


    }


    /**
     * Requests storage, camera and microphone together once the views are ready. If any is
     * refused, the toast lists the refused ones and container is hidden; nothing in this class
     * shows it again.
     */
    private void checkPermissions() {

        PermissionX.init(this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted) {
                    Toast.makeText(getActivity(), "All permissions are granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "These permissions are denied: " + deniedList, Toast.LENGTH_LONG).show();
                    container.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera pickers' file path outlives a recreation of the screen while the camera is open
        if (savedInstanceState != null) pickerPath = savedInstanceState.getString("pickerPath");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("pickerPath", pickerPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the audio branch checks RESULT_OK; the others submit data whatever the result code.
        // Each branch rebuilds its picker when the field is null, as happens after the fragment is
        // recreated while the picker was open. The camera branches then hand the picker
        // pickerPath, the path saved when the camera was started.
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes used by the multipicker library
        if (requestCode == Picker.PICK_AUDIO && resultCode == Activity.RESULT_OK) {
            audioPicker.submit(data);
        } else if (requestCode == Picker.PICK_VIDEO_DEVICE) {
            if (videoPicker == null) {
                videoPicker = new VideoPicker(this);
                videoPicker.setVideoPickerCallback(this);
            }
            videoPicker.submit(data);
        } else if (requestCode == Picker.PICK_VIDEO_CAMERA) {
            if (cameraVideoPicker == null) {
                cameraVideoPicker = new CameraVideoPicker(this, pickerPath);
                cameraVideoPicker.setVideoPickerCallback(this);
            }
            cameraVideoPicker.submit(data);
        } else if (requestCode == Picker.PICK_IMAGE_DEVICE) {
            if (imagePicker == null) {
                imagePicker = new ImagePicker(this);
                imagePicker.setImagePickerCallback(this);
            }
            imagePicker.submit(data);
        } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
            if (cameraImagePicker == null) {
                cameraImagePicker = new CameraImagePicker(this);
                cameraImagePicker.setImagePickerCallback(this);
                cameraImagePicker.reinitialize(pickerPath);
            }
            cameraImagePicker.submit(data);
        }
    }

    @Subscribe
    public void onAudioRecorded(AudioRecordedResult result) {

        // Moves the pending recording into the attachment and empties the temp fields. Example:
        // the first event after a recording sets filePath to the .wav path. A second event without
        // a new recording copies the emptied values, so the next send has no file.
        dialogUtil.showMessageDialog("Voice recorded, add a message now");
        filePath=tempFilePath;
        fileName=tempFileName;
        tempFilePath="";
        tempFileName="";
        Log.d("herecalisti", fileName + " - " + filePath);
    }

    /**
     * Android recreates fragments through this public no-argument constructor.
     */
    public IreporterFragment() {

    }

    /**
     * Returns the subclass, because only it binds the views, sets dialogUtil and wires the clicks;
     * a plain IreporterFragment would leave them all null.
     */
    public static IreporterFragment newInstance() {
        return new IreporterFragment_();
    }

    /* Audio Picker*/

    private AudioPicker getAudioPicker() {
        // Sets the audioPicker field that the PICK_AUDIO branch of onActivityResult submits to.
        audioPicker = new AudioPicker(this);
        audioPicker.setAudioPickerCallback(this);
        return audioPicker;
    }


    /**
     * The loop keeps the last item only: with three chosen files, fileName and filePath end up as
     * the third one's. An empty list leaves the previous attachment in place.
     */
    @Override
    public void onAudiosChosen(List<ChosenAudio> list) {
        // You also get the list of selected Files.
        for (ChosenAudio file : list) {
            fileName = file.getDisplayName();
            filePath = file.getOriginalPath();
            Log.d("audioooo", "onFilesChosen: " + file);
        }
    }

    @Override
    public void onError(String s) {

    }

    /**
     * Same last-item rule as onAudiosChosen, applied to videos.
     */
    @Override
    public void onVideosChosen(List<ChosenVideo> list) {
        // You also get the list of selected Files.
        for (ChosenVideo file : list) {
            fileName = file.getDisplayName();
            filePath = file.getOriginalPath();
            Log.d("videoooo", "onFilesChosen: " + file);
        }
    }

    /**
     * Same last-item rule, applied to images from either the gallery or the camera picker.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        // You also get the list of selected Files.
        for (ChosenImage file : list) {
            fileName = file.getDisplayName();
            filePath = file.getOriginalPath();
            Log.d("imageooo", "onFilesChosen: " + file);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
