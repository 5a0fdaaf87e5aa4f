// Stand-in for AndroidAudioRecorder (not available here): the recording source.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSource {
    MIC
}
