// Stand-in for AndroidAudioRecorder's recorder screen (a device UI, not rebuilt here): writes the WAV and returns RESULT_OK.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records nothing from a microphone: writes one second of 16-bit PCM silence, 44.1 kHz, with the
 * requested channel count, as a WAV file at the given path, and finishes with RESULT_OK (RESULT_CANCELED
 * when the file could not be written).
 */
public class AudioRecorderActivity extends Activity {
    static final String EXTRA_FILE_PATH = "filePath", EXTRA_CHANNELS = "channels";
    private static final int SAMPLE_RATE = 44100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int channels = getIntent().getIntExtra(EXTRA_CHANNELS, 2);
        int dataBytes = SAMPLE_RATE * channels * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt(dataBytes);
        File file = new File(getIntent().getStringExtra(EXTRA_FILE_PATH));
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[dataBytes]);
            setResult(RESULT_OK);
        } catch (IOException e) {
            Log.e("AudioRecorderActivity", "could not write " + file, e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
