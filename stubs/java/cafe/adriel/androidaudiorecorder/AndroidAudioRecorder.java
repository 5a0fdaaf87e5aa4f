// Stand-in for AndroidAudioRecorder (not available here): record() writes a short silent WAV at the file path.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

/**
 * The library's recorder screen is a device UI that is not rebuilt here: record() does not start an
 * activity and delivers nothing (no onActivityResult); it only writes one second of 16-bit PCM
 * silence, 44.1 kHz, with the chosen channel count, as a WAV file at the file path.
 */
public class AndroidAudioRecorder {
    private static final int SAMPLE_RATE = 44100;
    private final Activity activity;
    private String filePath;
    private int color, requestCode;
    private AudioSource source = AudioSource.MIC;
    private AudioChannel channel = AudioChannel.STEREO;
    private boolean autoStart, keepDisplayOn;

    private AndroidAudioRecorder(Activity activity) { this.activity = activity; }
    public static AndroidAudioRecorder with(Activity activity) { return new AndroidAudioRecorder(activity); }
    public AndroidAudioRecorder setFilePath(String filePath) { this.filePath = filePath; return this; }
    public AndroidAudioRecorder setColor(int color) { this.color = color; return this; }
    public AndroidAudioRecorder setRequestCode(int requestCode) { this.requestCode = requestCode; return this; }
    public AndroidAudioRecorder setSource(AudioSource source) { this.source = source; return this; }
    public AndroidAudioRecorder setChannel(AudioChannel channel) { this.channel = channel; return this; }
    public AndroidAudioRecorder setAutoStart(boolean autoStart) { this.autoStart = autoStart; return this; }
    public AndroidAudioRecorder setKeepDisplayOn(boolean keepDisplayOn) { this.keepDisplayOn = keepDisplayOn; return this; }

    public void record() {
        int channels = channel == AudioChannel.STEREO ? 2 : 1;
        int dataBytes = SAMPLE_RATE * channels * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt(dataBytes);
        File file = new File(filePath);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[dataBytes]);
        } catch (IOException e) {
            Log.e("AndroidAudioRecorder", "could not write " + filePath, e);
        }
    }
}
