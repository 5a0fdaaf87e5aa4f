// Stand-in for AndroidAudioRecorder (not available here): the channel layout.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioChannel {
    STEREO
}
