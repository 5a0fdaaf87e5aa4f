/*
 * Holds the file path of a recorded audio result in one public field.
 */
package us.briravio.events;

public class AudioRecordedResult {

    public AudioRecordedResult() {
    }

    public String path;
}
