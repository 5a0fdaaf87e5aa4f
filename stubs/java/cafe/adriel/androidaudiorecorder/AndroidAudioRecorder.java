// Stand-in for AndroidAudioRecorder (not available here): record() starts the stand-in recorder screen for a result.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.content.Intent;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

/**
 * Builds the recording request and, on record(), starts AudioRecorderActivity for a result with the
 * request code; the caller's onActivityResult hears RESULT_OK once the WAV is at the file path.
 * Colour, source, auto start and keep-display-on belong to the library's recorder screen, which is
 * not rebuilt here.
 */
public class AndroidAudioRecorder {
    private final Activity activity;
    private String filePath;
    private int requestCode;
    private AudioChannel channel = AudioChannel.STEREO;

    private AndroidAudioRecorder(Activity activity) { this.activity = activity; }
    public static AndroidAudioRecorder with(Activity activity) { return new AndroidAudioRecorder(activity); }
    public AndroidAudioRecorder setFilePath(String filePath) { this.filePath = filePath; return this; }
    public AndroidAudioRecorder setColor(int color) { return this; }
    public AndroidAudioRecorder setRequestCode(int requestCode) { this.requestCode = requestCode; return this; }
    public AndroidAudioRecorder setSource(AudioSource source) { return this; }
    public AndroidAudioRecorder setChannel(AudioChannel channel) { this.channel = channel; return this; }
    public AndroidAudioRecorder setAutoStart(boolean autoStart) { return this; }
    public AndroidAudioRecorder setKeepDisplayOn(boolean keepDisplayOn) { return this; }

    public void record() {
        activity.startActivityForResult(new Intent(activity, AudioRecorderActivity.class)
                .putExtra(AudioRecorderActivity.EXTRA_FILE_PATH, filePath)
                .putExtra(AudioRecorderActivity.EXTRA_CHANNELS, channel == AudioChannel.STEREO ? 2 : 1), requestCode);
    }
}
